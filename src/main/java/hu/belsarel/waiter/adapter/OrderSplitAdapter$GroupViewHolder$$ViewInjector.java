/*
 * Fills the four view fields of OrderSplitAdapter.GroupViewHolder from a row view and clears them
 * again; inject looks each view up by resource id through the given finder and casts it to the
 * field's type, and reset nulls the same fields.
 */
package hu.belsarel.waiter.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import hu.belsarel.waiter.R;
import hu.belsarel.waiter.widget.TextViewPlus;

public class OrderSplitAdapter$GroupViewHolder$$ViewInjector {
  /**
   * Every lookup is a required one, and the field description is passed along so that a missing id
   * can be reported by field name; a view of another type fails at the cast.
   */
  public static void inject(ButterKnife.Finder finder, final OrderSplitAdapter.GroupViewHolder target, Object source) {
    target.orderGroupItemContainer = (LinearLayout) finder.findRequiredView(source, R.id.OrderGroupItemContainer, "field 'orderGroupItemContainer'");
    target.orderGroupItemCheck = (ImageView) finder.findRequiredView(source, R.id.OrderGroupItem_Check, "field 'orderGroupItemCheck'");
    target.orderGroupItemName = (TextViewPlus) finder.findRequiredView(source, R.id.OrderGroupItem_Name, "field 'orderGroupItemName'");
    target.orderGroupItemQuantity = (TextViewPlus) finder.findRequiredView(source, R.id.OrderGroupItem_Quantity, "field 'orderGroupItemQuantity'");
  }

  /**
   * Clears exactly the fields that inject sets, so the holder must be injected again before its
   * views are used.
   */
  public static void reset(OrderSplitAdapter.GroupViewHolder target) {
    target.orderGroupItemContainer = null;
    target.orderGroupItemCheck = null;
    target.orderGroupItemName = null;
    target.orderGroupItemQuantity = null;
  }
}
