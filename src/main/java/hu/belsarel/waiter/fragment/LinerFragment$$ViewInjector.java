/*
 * Binds the liner fragment's send button, its five drop-target images, their five surrounding
 * frames and its list from an inflated view onto the fragment's package-visible fields. The send
 * button also gets a click handler that calls the fragment's sendOrder. inject must run before any
 * of those fields are used, and reset clears them afterwards.
 */
package hu.belsarel.waiter.fragment;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import hu.belsarel.waiter.R;
import hu.belsarel.waiter.widget.ButtonPlus;
import hu.belsarel.waiter.widget.advancedlist.DropImageView;
import hu.belsarel.waiter.widget.advancedlist.PinchableRecyclerView;

public class LinerFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final LinerFragment target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from the layout, and the description string
    // names the field and method in that failure.
    view = finder.findRequiredView(source, R.id.lines_send, "field 'mLinesSend' and method 'sendOrder'");
    target.mLinesSend = (ButtonPlus) view;
    // ButterKnife's DebouncingOnClickListener drops rapid repeat clicks, so a quick double tap
    // does not start two sends.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.sendOrder();
        }
      });
    target.container1 = (DropImageView) finder.findRequiredView(source, R.id.lines_container1, "field 'container1'");
    target.container2 = (DropImageView) finder.findRequiredView(source, R.id.lines_container2, "field 'container2'");
    target.container3 = (DropImageView) finder.findRequiredView(source, R.id.lines_container3, "field 'container3'");
    target.container4 = (DropImageView) finder.findRequiredView(source, R.id.lines_container4, "field 'container4'");
    target.container5 = (DropImageView) finder.findRequiredView(source, R.id.lines_container5, "field 'container5'");
    target.listView = (PinchableRecyclerView) finder.findRequiredView(source, R.id.lineslistview, "field 'listView'");
    target.container1s = (FrameLayout) finder.findRequiredView(source, R.id.lines_container1_s, "field 'container1s'");
    target.container2s = (FrameLayout) finder.findRequiredView(source, R.id.lines_container2_s, "field 'container2s'");
    target.container3s = (FrameLayout) finder.findRequiredView(source, R.id.lines_container3_s, "field 'container3s'");
    target.container4s = (FrameLayout) finder.findRequiredView(source, R.id.lines_container4_s, "field 'container4s'");
    target.container5s = (FrameLayout) finder.findRequiredView(source, R.id.lines_container5_s, "field 'container5s'");
  }

  /**
   * Only the fields are nulled; the click listener stays on the button view and still holds the
   * fragment.
   */
  public static void reset(LinerFragment target) {
    target.mLinesSend = null;
    target.container1 = null;
    target.container2 = null;
    target.container3 = null;
    target.container4 = null;
    target.container5 = null;
    target.listView = null;
    target.container1s = null;
    target.container2s = null;
    target.container3s = null;
    target.container4s = null;
    target.container5s = null;
  }
}
