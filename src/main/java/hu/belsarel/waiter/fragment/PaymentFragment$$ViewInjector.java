/*
 * Binds the four PaymentFragment view fields to views looked up by resource id, and clears them
 * again. PaymentFragment reaches it through ButterKnife.inject in onCreateView and
 * ButterKnife.reset in onDestroyView.
 */
package hu.belsarel.waiter.fragment;

import android.widget.TextView;

import butterknife.ButterKnife;

import hu.belsarel.waiter.R;
import hu.belsarel.waiter.widget.ButtonPlus;

/** Provides direct field injection for hu.belsarel.waiter.fragment.PaymentFragment instances. Do not modify! */
public class PaymentFragment$$ViewInjector {
  /**
   * Each lookup goes through findRequiredView, whose last argument names the field for its error.
   * A layout missing any of these ids fails here instead of later.
   */
  public static void inject(ButterKnife.Finder finder, final PaymentFragment target, Object source) {
    target.mTableId = (TextView) finder.findRequiredView(source, R.id.tvTableId, "field 'mTableId'");
    target.mCashBP = (ButtonPlus) finder.findRequiredView(source, R.id.bpCash, "field 'mCashBP'");
    target.mCardBP = (ButtonPlus) finder.findRequiredView(source, R.id.bpCard, "field 'mCardBP'");
    target.mSendingBP = (ButtonPlus) finder.findRequiredView(source, R.id.bpSend, "field 'mSendingBP'");
  }

  /**
   * After this, any use of these fields throws NullPointerException until inject runs again.
   */
  public static void reset(PaymentFragment target) {
    target.mTableId = null;
    target.mCashBP = null;
    target.mCardBP = null;
    target.mSendingBP = null;
  }
}
