/*
 * Fills the seven view fields of OrderSplitAdapter.ItemViewHolder from a child row and clears them
 * again; inject finds each view by resource id through the finder and casts it, and reset sets the
 * same fields back to null.
 */
package hu.belsarel.waiter.adapter;

import android.widget.CheckBox;
import android.widget.ImageView;

import butterknife.ButterKnife;

import hu.belsarel.waiter.R;
import hu.belsarel.waiter.widget.TextViewPlus;

public class OrderSplitAdapter$ItemViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final OrderSplitAdapter.ItemViewHolder target, Object source) {
    // Each view is required, and the description names the field that a missing id belongs to;
    // note that orderCount is filled from the OrderItem_Quantity view and orderHalfsize from
    // OrderItem_HalfSize.
    target.orderItemCheck = (CheckBox) finder.findRequiredView(source, R.id.OrderItem_Check, "field 'orderItemCheck'");
    target.orderItemName = (TextViewPlus) finder.findRequiredView(source, R.id.OrderItem_Name, "field 'orderItemName'");
    target.orderCount = (TextViewPlus) finder.findRequiredView(source, R.id.OrderItem_Quantity, "field 'orderCount'");
    target.orderSidedish = (TextViewPlus) finder.findRequiredView(source, R.id.OrderItem_Sidedish, "field 'orderSidedish'");
    target.orderPrepMode = (TextViewPlus) finder.findRequiredView(source, R.id.OrderItem_PreparationMode, "field 'orderPrepMode'");
    target.orderComment = (TextViewPlus) finder.findRequiredView(source, R.id.OrderItem_Comment, "field 'orderComment'");
    target.orderHalfsize = (ImageView) finder.findRequiredView(source, R.id.OrderItem_HalfSize, "field 'orderHalfsize'");
  }

  /**
   * Undoes inject field by field; after this the holder's views are null until the next inject.
   */
  public static void reset(OrderSplitAdapter.ItemViewHolder target) {
    target.orderItemCheck = null;
    target.orderItemName = null;
    target.orderCount = null;
    target.orderSidedish = null;
    target.orderPrepMode = null;
    target.orderComment = null;
    target.orderHalfsize = null;
  }
}
