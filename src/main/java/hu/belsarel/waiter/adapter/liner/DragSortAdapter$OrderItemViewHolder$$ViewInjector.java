/*
 * Fills the seven row-view fields of an OrderItemViewHolder from a source view, and clears them
 * again. inject looks up each view by its id through the finder's findRequiredView and casts it to
 * the field's type. reset sets the same seven fields back to null, so the holder no longer refers
 * to those views.
 */
package hu.belsarel.waiter.adapter.liner;

import android.widget.ImageView;

import butterknife.ButterKnife;

import hu.belsarel.waiter.R;
import hu.belsarel.waiter.widget.TextViewPlus;

public class DragSortAdapter$OrderItemViewHolder$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final DragSortAdapter.OrderItemViewHolder target, Object source) {
        // The quoted field name is the text findRequiredView is given for the case where the id is
        // missing. Each cast must match the view class in the layout.
        target.lineItemName = (TextViewPlus) finder.findRequiredView(source, R.id.LineItem_Name, "field 'lineItemName'");
        target.lineItemQuantity = (TextViewPlus) finder.findRequiredView(source, R.id.LineItem_Quantity, "field 'lineItemQuantity'");
        target.lineItemSidedish = (TextViewPlus) finder.findRequiredView(source, R.id.LineItem_Sidedish, "field 'lineItemSidedish'");
        target.lineItemPrepMode = (TextViewPlus) finder.findRequiredView(source, R.id.LineItem_PreparationMode, "field 'lineItemPrepMode'");
        target.lineItemComment = (TextViewPlus) finder.findRequiredView(source, R.id.LineItem_Comment, "field 'lineItemComment'");
        target.lineItemHalfsize = (ImageView) finder.findRequiredView(source, R.id.LineItem_HalfSize, "field 'lineItemHalfsize'");
        target.lineItemGroupDragHandle = (ImageView) finder.findRequiredView(source, R.id.LineItem_GroupDragHandle, "field 'lineItemGroupDragHandle'");
    }

    public static void reset(DragSortAdapter.OrderItemViewHolder target) {
        target.lineItemName = null;
        target.lineItemQuantity = null;
        target.lineItemSidedish = null;
        target.lineItemPrepMode = null;
        target.lineItemComment = null;
        target.lineItemHalfsize = null;
        target.lineItemGroupDragHandle = null;
    }
}
