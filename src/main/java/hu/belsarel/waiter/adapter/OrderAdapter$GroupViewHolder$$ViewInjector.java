/*
 * Binds and releases the three views of an order group row for OrderAdapter.GroupViewHolder.
 * inject looks up each view by its id in the given source through the ButterKnife finder, casts it
 * and stores it on the holder. reset sets the same three fields back to null so the holder no
 * longer references them.
 */
package hu.belsarel.waiter.adapter;

import android.widget.ImageView;

import butterknife.ButterKnife;

import hu.belsarel.waiter.R;
import hu.belsarel.waiter.widget.TextViewPlus;

public class OrderAdapter$GroupViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final hu.belsarel.waiter.adapter.OrderAdapter.GroupViewHolder target, Object source) {
    target.orderGroupItemName = (TextViewPlus) finder.findRequiredView(source, R.id.OrderGroupItem_Name, "field 'orderGroupItemName'");
    target.orderGroupItemQuantity = (TextViewPlus) finder.findRequiredView(source, R.id.OrderGroupItem_Quantity, "field 'orderGroupItemQuantity'");
    target.orderGroupItemIcon = (ImageView) finder.findRequiredView(source, R.id.OrderGroupItem_Icon, "field 'orderGroupItemIcon'");
  }

  public static void reset(hu.belsarel.waiter.adapter.OrderAdapter.GroupViewHolder target) {
    target.orderGroupItemName = null;
    target.orderGroupItemQuantity = null;
    target.orderGroupItemIcon = null;
  }
}
