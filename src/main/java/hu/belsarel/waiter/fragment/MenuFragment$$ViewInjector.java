/*
 * Binds `MenuFragment`'s keyboard and grid views from a source view by id. It also attaches a
 * touch listener to the slide button that forwards every touch to `onSlideTouch`. Reset clears
 * only the two view fields; the touch listener stays on the button.
 */
package hu.belsarel.waiter.fragment;

import android.inputmethodservice.KeyboardView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

import butterknife.ButterKnife;

import hu.belsarel.waiter.R;

public class MenuFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final hu.belsarel.waiter.fragment.MenuFragment target, Object source) {
    target.mMenuKeyboardKV = (KeyboardView) finder.findRequiredView(source, R.id.Menu_Keyboard_KV, "field 'mMenuKeyboardKV'");
    target.mMenuListGV = (GridView) finder.findRequiredView(source, R.id.Menu_List_GV, "field 'mMenuListGV'");
    finder.findRequiredView(source, R.id.menu_slide_button, "method 'onSlideTouch'").setOnTouchListener(
      new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent event) {
          // Returns the result of `onSlideTouch`, which is always true, so every touch event on
          // the button is consumed.
          return target.onSlideTouch();
        }
      });
  }

  public static void reset(hu.belsarel.waiter.fragment.MenuFragment target) {
    target.mMenuKeyboardKV = null;
    target.mMenuListGV = null;
  }
}
