/*
 * Copies the two required views of a LanesDialogFragment into its fields by resource id, where
 * findRequiredView fails on a missing view, and reset nulls both fields again so the fragment
 * stops holding them.
 */
package hu.belsarel.waiter.fragment;

import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import com.viewpagerindicator.TitlePageIndicator;

import hu.belsarel.waiter.R;

public class LanesDialogFragment$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final LanesDialogFragment target, Object source) {
        target.mLanesTilesTPI = (TitlePageIndicator) finder.findRequiredView(source, R.id.Lanes_Tiles_TPI, "field 'mLanesTilesTPI'");
        target.mLanesTablesVP = (ViewPager) finder.findRequiredView(source, R.id.Lanes_Tables_VP, "field 'mLanesTablesVP'");
    }

    public static void reset(LanesDialogFragment target) {
        target.mLanesTilesTPI = null;
        target.mLanesTablesVP = null;
    }
}
