/*
 * Shows order items in an expandable list, one group per OrderGroupItem with its items as
 * children, so that single items or whole groups can be ticked off. getGroupView and getChildView
 * bind a reused or freshly inflated row through a view holder kept in the row's tag, then attach a
 * click handler. That handler flips the checked flag on the shared model object, updates the check
 * image or box in place, and reports the change to the OrderSplitListener if one was given. The
 * model list is owned by the caller and may be swapped with setGroupItems.
 */
package hu.belsarel.waiter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import hu.belsarel.waiter.R;
import hu.belsarel.waiter.WaiterApplication;
import hu.belsarel.waiter.interfaces.OrderSplitListener;
import hu.belsarel.waiter.net.jsonstruct.response.JsonStructMenuItem;
import hu.belsarel.waiter.net.jsonstruct.response.JsonStructPrepMode;
import hu.belsarel.waiter.pojo.OrderGroupItem;
import hu.belsarel.waiter.pojo.OrderItem;
import hu.belsarel.waiter.widget.TextViewPlus;

import java.util.List;

public class OrderSplitAdapter extends BaseExpandableListAdapter {

    private static final String TAG = "OrderTransplantationAdapter";
    /**
     * Shared with the caller, not copied: checked flags toggled here are visible through
     * getGroupItems, and replacing the list needs a notifyDataSetChanged by the caller to redraw.
     */
    protected List<OrderGroupItem> groupItems;
    private LayoutInflater inflater;
    private OrderSplitListener mOrderListener;

    /**
     * The listener may be null; every click handler checks for it before calling.
     */
    public OrderSplitAdapter(Context context, List<OrderGroupItem> groupItems, OrderSplitListener orderListener) {
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.groupItems = groupItems;
        mOrderListener = orderListener;
    }

    @Override
    public int getGroupCount() {
        return groupItems.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Throws if groupPosition is out of range or the group's item list is null; the list view
        // only asks for positions below getGroupCount.
        return groupItems.get(groupPosition).getItems().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groupItems.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return groupItems.get(groupPosition).getItems().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // All groups and children report id 0, which is consistent only because hasStableIds
        // returns false.
        return 0;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    /**
     * Rebinds every field and the click handler on each call, since a recycled row may still show
     * another group's data.
     */
    @Override
	public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		GroupViewHolder holder;
		final OrderGroupItem groupItem = (OrderGroupItem) getGroup(groupPosition);
		if (groupItem != null) {
			// A recycled view is only reused when its tag holds a GroupViewHolder; any other tag
			// gets a fresh inflation so the cast below cannot fail.
			if (convertView == null || convertView.getTag() instanceof GroupViewHolder == false) {
				convertView = inflater.inflate(R.layout.item_ordertransplantation_group, null);
				holder = new GroupViewHolder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (GroupViewHolder) convertView.getTag();
			}

			holder.orderGroupItemName.setText(groupItem.getMenuItemName());
			// The quantity shown is the number of child items, not a sum of their quantities: a
			// group holding three OrderItems shows "3".
			holder.orderGroupItemQuantity.setText("" + groupItem.getItems().size());

			// The same expression is evaluated again inside the click handler, because the flag
			// changes after binding.
			final int checkImg =(groupItem.isChecked() ? R.drawable.checkbox_yes : R.drawable.checkbox_no);
			holder.orderGroupItemCheck.setImageResource(checkImg);

			// The holder is copied to a final local so the anonymous listener can refer to it.
			final GroupViewHolder capturedHolder = holder;
			holder.orderGroupItemCheck.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The flag is toggled on the model first, then the image is redrawn from it,
					// so view and model cannot disagree; the listener hears about it last.
					groupItem.setChecked(!groupItem.isChecked());
					int checkImg = (groupItem.isChecked() ? R.drawable.checkbox_yes : R.drawable.checkbox_no);
					capturedHolder.orderGroupItemCheck.setImageResource(checkImg);
					if (getOrderListener(OrderSplitAdapter.this) != null) {
						getOrderListener(OrderSplitAdapter.this).onOrderGroupItemChecked(groupItem);
					}
				}
			});
		}
		return convertView;
	}

    /**
     * Fills a child row from one OrderItem; quantity, side dish, preparation mode, half-size
     * marker and comment are each set or hidden explicitly so nothing carries over from the row's
     * previous item.
     */
    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ItemViewHolder holder;

        final OrderItem orderItem= (OrderItem) getChild(groupPosition, childPosition);

        if (orderItem != null) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_order_transplantation, null);
                holder = new ItemViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ItemViewHolder) convertView.getTag();
            }

            holder.orderItemName.setText(orderItem.getMenuItem().getName());
            // The quantity is followed by an "x": a quantity of 2 shows "2x".
            holder.orderCount.setText(orderItem.getQuantity() + "x");

            // The side dish is looked up by id in the application's side-dish data; a null result
            // hides the line instead of showing an empty one.
            JsonStructMenuItem sideDishMenuItem = WaiterApplication.getDataUtil().getSideDishes().get(orderItem.getSideDishId());

            if (sideDishMenuItem != null) {
                final String sideDishMenuItemName = sideDishMenuItem.getName();
                holder.orderSidedish.setVisibility(View.VISIBLE);
                holder.orderSidedish.setText(sideDishMenuItemName);
            } else {
                holder.orderSidedish.setVisibility(View.GONE);
            }

            JsonStructPrepMode structPrepMode = WaiterApplication.getDataUtil().getPreparationModes().get(orderItem.getPreparationModeId());
            if (structPrepMode != null) {
                holder.orderPrepMode.setVisibility(View.VISIBLE);
                String prepModeName = structPrepMode.getName();
                holder.orderPrepMode.setText(prepModeName);
            } else {
                holder.orderPrepMode.setVisibility(View.GONE);
            }

            // getSmallPortion returns a Boolean, so null is checked first and counts the same as
            // false.
            if (orderItem.getSmallPortion() != null && orderItem.getSmallPortion()){
                holder.orderHalfsize.setVisibility(View.VISIBLE);
            }
            else {
                holder.orderHalfsize.setVisibility(View.GONE);
            }

            // Null and empty comments are treated alike; a comment such as medium rare is shown in
            // double quotes as "medium rare".
            if (orderItem.getComment() != null && !"".equals(orderItem.getComment())){
                holder.orderComment.setVisibility(View.VISIBLE);
                holder.orderComment.setText("\"" + orderItem.getComment() + "\"");
            }
            else {
                holder.orderComment.setText("");
                holder.orderComment.setVisibility(View.GONE);
            }

            final ItemViewHolder capturedHolder = holder;
            // The checkbox is set from the model on every bind; the row-level click handler below
            // is what toggles it, since isChildSelectable returns false.
            holder.orderItemCheck.setChecked(orderItem.isChecked());
            // The listener is replaced on each bind so that it captures this row's current
            // OrderItem and group position, not those of an earlier item shown in the same
            // recycled view.
            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    orderItem.setChecked(!orderItem.isChecked());
                    capturedHolder.orderItemCheck.setChecked(orderItem.isChecked());
                    if (getOrderListener(OrderSplitAdapter.this) != null) {
                        getOrderListener(OrderSplitAdapter.this).onOrderItemSelected(groupPosition, orderItem);
                    }
                }
            });
        }

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    /**
     * Does not notify the list; the caller has to call notifyDataSetChanged afterwards.
     */
    public void setGroupItems(List<OrderGroupItem> groupItems) {
        this.groupItems = groupItems;
    }

    public List<OrderGroupItem> getGroupItems() {
        return groupItems;
    }

    /**
     * Holds the child row's views, found once when the holder is made and then reused with the row
     * through its tag.
     */
    public static class ItemViewHolder {
        @InjectView(R.id.OrderItem_Check) CheckBox orderItemCheck;
        @InjectView(R.id.OrderItem_Name) TextViewPlus orderItemName;
        @InjectView(R.id.OrderItem_Quantity) TextViewPlus orderCount;
        @InjectView(R.id.OrderItem_Sidedish) TextViewPlus orderSidedish;
        @InjectView(R.id.OrderItem_PreparationMode) TextViewPlus orderPrepMode;
        @InjectView(R.id.OrderItem_Comment) TextViewPlus orderComment;
        @InjectView(R.id.OrderItem_HalfSize) ImageView orderHalfsize;

        public ItemViewHolder(View view) {
            ButterKnife.inject(this, view);
        }

    }

    /**
     * Holds the group row's views; orderGroupItemContainer is bound but not used for display.
     */
    public static class GroupViewHolder {
        @InjectView(R.id.OrderGroupItemContainer) LinearLayout orderGroupItemContainer;
        @InjectView(R.id.OrderGroupItem_Check) ImageView orderGroupItemCheck;
        @InjectView(R.id.OrderGroupItem_Name) TextViewPlus orderGroupItemName;
        @InjectView(R.id.OrderGroupItem_Quantity) TextViewPlus orderGroupItemQuantity;
        public GroupViewHolder (View view) {
            ButterKnife.inject(this, view);
        }
    }

    /**
     * Returns the listener of the given adapter and is called with OrderSplitAdapter.this from
     * inside the click handlers; the result may be null.
     */
    public static OrderSplitListener getOrderListener(OrderSplitAdapter self) {
        return self.mOrderListener;
    }
}
