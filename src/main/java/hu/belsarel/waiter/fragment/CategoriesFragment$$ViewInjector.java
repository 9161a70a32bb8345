/*
 * Binds the category keyboard and grid of CategoriesFragment and sends touches on the slide button
 * to onSlideTouch; reset clears the two fields but leaves the touch listener on the view.
 */
package hu.belsarel.waiter.fragment;

import android.inputmethodservice.KeyboardView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

import butterknife.ButterKnife;

import hu.belsarel.waiter.R;

public class CategoriesFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final CategoriesFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.Category_Keyboard_KV, "field 'mCategoryKeyboardKV'");
    target.mCategoryKeyboardKV = (KeyboardView) view;
    view = finder.findRequiredView(source, R.id.Category_List_GV, "field 'mCategoryListGV'");
    target.mCategoryListGV = (GridView) view;
    view = finder.findRequiredView(source, R.id.categories_slide_button, "method 'onSlideTouch'");
    // The listener receives every MotionEvent of a touch, so onSlideTouch runs for down, move and
    // up alike, and its boolean return decides whether each event is consumed.
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(
          View touchedView,
          MotionEvent event
      ) {
        return target.onSlideTouch();
      }
    });
  }

  public static void reset(CategoriesFragment target) {
    target.mCategoryKeyboardKV = null;
    target.mCategoryListGV = null;
  }
}
