package hu.belsarel.waiter.fragment;

import androidx.viewpager.widget.ViewPager;

import hu.belsarel.waiter.utils.AppConf;

import java.util.ArrayList;

/**
 * Saves the selected lane for the current waiter whenever the pager settles on a page.
 */
class LanesDialogFragment$1 implements ViewPager.OnPageChangeListener {

  public final ArrayList laneNames;

  public LanesDialogFragment$1(ArrayList laneNames) {
    this.laneNames = laneNames;
  }

  @Override
  public void onPageScrolled(int i, float v, int i1) {

  }

  @Override
  public void onPageSelected(int position) {
    // Out-of-range positions and null names are ignored. The name is trimmed before it is stored.
    if (laneNames.size() > position && laneNames.get(position) != null) {
      AppConf.putLane(AppConf.getWaiterId(), ((String) laneNames.get(position)).trim());
    }
  }

  @Override
  public void onPageScrollStateChanged(int i) {

  }

}
