/*
 * Binds the views of a KeyboardDialogFragment from a source view. inject looks up each view by its
 * id, casts it into the matching target field, and attaches listeners that forward touches and
 * clicks to the fragment's methods. reset sets those fields back to null. The fragment calls
 * inject after inflating its layout and reset when its view is destroyed, so the fields are only
 * usable between those two calls.
 */
package hu.belsarel.waiter.fragment;

import android.inputmethodservice.KeyboardView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import hu.belsarel.waiter.R;

public class KeyboardDialogFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final hu.belsarel.waiter.fragment.KeyboardDialogFragment target, Object source) {
    target.dialogFragmentTitleTV = (TextView) finder.findRequiredView(source, R.id.dialogFragmentTitleTV, "field 'dialogFragmentTitleTV'");
    target.dialogFragmentMessageTV = (TextView) finder.findRequiredView(source, R.id.dialogFragmentMessageTV, "field 'dialogFragmentMessageTV'");
    View view;
    // The last argument names the field and method for the error raised when no view with this id
    // exists, so a layout lacking any of these ids fails here rather than with a null field later.
    view = finder.findRequiredView(source, R.id.dialogFragmentInputET, "field 'dialogFragmentInputET' and method 'onEditTextTouch'");
    target.dialogFragmentInputET = (EditText) view;
    // The fragment's return value is passed back to the view. For the types where it returns true,
    // the touch is consumed and the field's own touch handling does not run.
    view.setOnTouchListener(
      new View.OnTouchListener() {
        @Override
        public boolean onTouch(
          View p0,
          MotionEvent p1
        ) {
          return target.onEditTextTouch();
        }
      });
    target.dialogFragmentKeyboard = (KeyboardView) finder.findRequiredView(source, R.id.dialogFragmentKeyboard, "field 'dialogFragmentKeyboard'");
    view = finder.findRequiredView(source, R.id.dialogFragmentOkBtn, "field 'dialogFragmentOkBtn' and method 'onDialogButtonClick'");
    target.dialogFragmentOkBtn = (Button) view;
    // OK and Cancel share one handler, which tells them apart by the clicked view's id. The
    // debouncing listener drops a click that arrives right after one it already handled.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onDialogButtonClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.dialogFragmentCancelBtn, "field 'dialogFragmentCancelBtn' and method 'onDialogButtonClick'");
    target.dialogFragmentCancelBtn = (Button) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onDialogButtonClick(p0);
        }
      });
    target.dialogFragmentKeyboardContainer = (RelativeLayout) finder.findRequiredView(source, R.id.dialogFragmentKeyboardContainer, "field 'dialogFragmentKeyboardContainer'");
    target.dialogFragmentSpinner = (Spinner) finder.findRequiredView(source, R.id.dialogFragmentSpinner, "field 'dialogFragmentSpinner'");
    // The root layout gets only a click listener and no field, so reset has nothing to clear for
    // it.
    finder.findRequiredView(source, R.id.dialogFragmentRootLayout, "method 'onBackgroundClick'").setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onBackgroundClick();
        }
      });
  }

  public static void reset(hu.belsarel.waiter.fragment.KeyboardDialogFragment target) {
    target.dialogFragmentTitleTV = null;
    target.dialogFragmentMessageTV = null;
    target.dialogFragmentInputET = null;
    target.dialogFragmentKeyboard = null;
    target.dialogFragmentOkBtn = null;
    target.dialogFragmentCancelBtn = null;
    target.dialogFragmentKeyboardContainer = null;
    target.dialogFragmentSpinner = null;
  }
}
