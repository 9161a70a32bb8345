/*
 * Fills and clears the eight view fields of OrderAdapter.ItemViewHolder, the holder of one ordered
 * item row. inject resolves each view by id through the ButterKnife finder and casts it to the
 * field's declared type. reset sets every field back to null.
 */
package hu.belsarel.waiter.adapter;

import android.widget.ImageView;

import butterknife.ButterKnife;

import hu.belsarel.waiter.R;
import hu.belsarel.waiter.widget.TextViewPlus;

public class OrderAdapter$ItemViewHolder$$ViewInjector {
  /**
   * Each lookup is required, so a layout missing any of these ids fails here instead of leaving a
   * null field. The quoted field name is passed along for the error text.
   */
  public static void inject(ButterKnife.Finder finder, final hu.belsarel.waiter.adapter.OrderAdapter.ItemViewHolder target, Object source) {
    target.orderItemName = (TextViewPlus) finder.findRequiredView(source, R.id.OrderItem_Name, "field 'orderItemName'");
    target.orderCount = (TextViewPlus) finder.findRequiredView(source, R.id.OrderItem_Quantity, "field 'orderCount'");
    target.orderSidedish = (TextViewPlus) finder.findRequiredView(source, R.id.OrderItem_Sidedish, "field 'orderSidedish'");
    target.orderPrepMode = (TextViewPlus) finder.findRequiredView(source, R.id.OrderItem_PreparationMode, "field 'orderPrepMode'");
    target.orderComment = (TextViewPlus) finder.findRequiredView(source, R.id.OrderItem_Comment, "field 'orderComment'");
    target.orderHalfsize = (ImageView) finder.findRequiredView(source, R.id.OrderItem_HalfSize, "field 'orderHalfsize'");
    target.addButton = (ImageView) finder.findRequiredView(source, R.id.OrderItem_Add, "field 'addButton'");
    target.removeButton = (ImageView) finder.findRequiredView(source, R.id.OrderItem_Remove, "field 'removeButton'");
  }

  public static void reset(hu.belsarel.waiter.adapter.OrderAdapter.ItemViewHolder target) {
    target.orderItemName = null;
    target.orderCount = null;
    target.orderSidedish = null;
    target.orderPrepMode = null;
    target.orderComment = null;
    target.orderHalfsize = null;
    target.addButton = null;
    target.removeButton = null;
  }
}
