/*
 * Binds the single LinearLayout of the order split row to OrderAdapter.SplitItemViewHolder through
 * the ButterKnife finder, and reset clears that reference again.
 */
package hu.belsarel.waiter.adapter;

import android.widget.LinearLayout;

import butterknife.ButterKnife;

import hu.belsarel.waiter.R;

public class OrderAdapter$SplitItemViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final hu.belsarel.waiter.adapter.OrderAdapter.SplitItemViewHolder target, Object source) {
    target.llOrderSplit = (LinearLayout) finder.findRequiredView(source, R.id.llOrderSplit, "field 'llOrderSplit'");
  }

  public static void reset(hu.belsarel.waiter.adapter.OrderAdapter.SplitItemViewHolder target) {
    target.llOrderSplit = null;
  }
}
