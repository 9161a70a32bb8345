/*
 * Binds the two required views of a LanesFragment from a source view by id and clears them again.
 * `findRequiredView` reports a missing id instead of leaving a field null.
 */
package hu.belsarel.waiter.fragment;

import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import com.viewpagerindicator.TitlePageIndicator;

import hu.belsarel.waiter.R;

public class LanesFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, hu.belsarel.waiter.fragment.LanesFragment target, Object source) {
    target.mLanesTilesTPI = (TitlePageIndicator) finder.findRequiredView(source, R.id.Lanes_Tiles_TPI, "field 'mLanesTilesTPI'");
    target.mLanesTablesVP = (ViewPager) finder.findRequiredView(source, R.id.Lanes_Tables_VP, "field 'mLanesTablesVP'");
  }

  /**
   * Nulls both view fields so the fragment keeps no references to a destroyed view.
   */
  public static void reset(hu.belsarel.waiter.fragment.LanesFragment target) {
    target.mLanesTilesTPI = null;
    target.mLanesTablesVP = null;
  }
}
