/*
 * Binds the two views of one target row, the name text and the separator strip, into the view
 * holder's fields; the holder's constructor calls inject with its own item view, and reset nulls
 * both fields.
 */
package hu.belsarel.waiter.fragment;

import butterknife.ButterKnife;

import hu.belsarel.waiter.R;

public class InboundTargetsFragment$InboundsTargetsDialogAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final hu.belsarel.waiter.fragment.InboundTargetsFragment.InboundsTargetsDialogAdapter.ViewHolder target, Object source) {
    target.InboundTargetTv = (hu.belsarel.waiter.widget.TextViewPlus) finder.findRequiredView(source, R.id.Inbound_Target_TV, "field 'InboundTargetTv'");
    // The strip whose background colour onBindViewHolder sets by theme.
    target.llOrderSplit = (android.widget.LinearLayout) finder.findRequiredView(source, R.id.llOrderSplit, "field 'llOrderSplit'");
  }

  public static void reset(hu.belsarel.waiter.fragment.InboundTargetsFragment.InboundsTargetsDialogAdapter.ViewHolder target) {
    target.InboundTargetTv = null;
    target.llOrderSplit = null;
  }
}
