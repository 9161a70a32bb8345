/*
 * Binds the unsent-orders dialog's list and OK button fields to their views by id, failing if
 * either is absent, and nulls both fields when the view is destroyed.
 */
package hu.belsarel.waiter.fragment;

import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import hu.belsarel.waiter.R;

public class UnsentOrdersDialogFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final hu.belsarel.waiter.fragment.UnsentOrdersDialogFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recyclerview_unsent_orders, "field 'unsentOrdersRecyclerView'");
    target.unsentOrdersRecyclerView = (RecyclerView) view;
    // The OK button is bound so onCreateView can attach the caller's click listener to it.
    view = finder.findRequiredView(source, R.id.button_unsent_orders_btn_ok, "field 'okButton'");
    target.okButton = (Button) view;
  }

  public static void reset(hu.belsarel.waiter.fragment.UnsentOrdersDialogFragment target) {
    target.unsentOrdersRecyclerView = null;
    target.okButton = null;
  }
}
