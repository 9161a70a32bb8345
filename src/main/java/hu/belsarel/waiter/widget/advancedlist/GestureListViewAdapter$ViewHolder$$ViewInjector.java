/*
 * Binds the six views of a list row to the adapter's ViewHolder fields. inject looks each id up
 * through the ButterKnife Finder and casts it to the field's type, and reset sets every field back
 * to null. ButterKnife.inject in the ViewHolder constructor leads here.
 */
package hu.belsarel.waiter.widget.advancedlist;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import hu.belsarel.waiter.R;
import hu.belsarel.waiter.widget.TextViewPlus;

public class GestureListViewAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final hu.belsarel.waiter.widget.advancedlist.GestureListViewAdapter.ViewHolder target, Object source) {
    View view;
    // findRequiredView throws when the id is missing from the source. The description string names
    // the field in that error, so a row layout lacking any of these ids cannot be bound.
    view = finder.findRequiredView(source, R.id.LineItem_Name, "field 'lineItemName'");
    // The cast must match the view class in the layout, otherwise a ClassCastException is thrown.
    target.lineItemName = (TextViewPlus) view;
    view = finder.findRequiredView(source, R.id.LineItem_Quantity, "field 'lineItemQuantity'");
    target.lineItemQuantity = (TextViewPlus) view;
    view = finder.findRequiredView(source, R.id.LineItem_Sidedish, "field 'lineItemSidedish'");
    target.lineItemSidedish = (TextViewPlus) view;
    view = finder.findRequiredView(source, R.id.LineItem_PreparationMode, "field 'lineItemPrepMode'");
    target.lineItemPrepMode = (TextViewPlus) view;
    view = finder.findRequiredView(source, R.id.LineItem_Comment, "field 'lineItemComment'");
    target.lineItemComment = (TextViewPlus) view;
    view = finder.findRequiredView(source, R.id.LineItem_HalfSize, "field 'lineItemHalfsize'");
    target.lineItemHalfsize = (ImageView) view;
  }

  public static void reset(hu.belsarel.waiter.widget.advancedlist.GestureListViewAdapter.ViewHolder target) {
    // Dropping the references lets the holder stop holding on to the row views; it must be
    // injected again before use.
    target.lineItemName = null;
    target.lineItemQuantity = null;
    target.lineItemSidedish = null;
    target.lineItemPrepMode = null;
    target.lineItemComment = null;
    target.lineItemHalfsize = null;
  }
}
