/*
 * Feeds an ExpandableListView with order groups, each holding OrderItem children. A group is drawn
 * either as a named row with a count or, when its menu item id is -1, as a coloured split
 * separator. Only active groups report children. Each child row shows quantity, side dish,
 * preparation mode, half-portion marker and comment, with side dish and preparation mode names
 * looked up in the shared data from WaiterApplication. Taps on a child row and on its plus and
 * minus buttons go to the OrderListener given to the constructor. Row colours are fixed from the
 * app theme at construction, while the group name font size is re-read through
 * updateOrderNameFontSize.
 */
package hu.belsarel.waiter.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import hu.belsarel.waiter.R;
import hu.belsarel.waiter.WaiterApplication;
import hu.belsarel.waiter.interfaces.OrderListener;
import hu.belsarel.waiter.net.jsonstruct.response.JsonStructMenuItem;
import hu.belsarel.waiter.net.jsonstruct.response.JsonStructPrepMode;
import hu.belsarel.waiter.pojo.OrderGroupItem;
import hu.belsarel.waiter.pojo.OrderItem;
import hu.belsarel.waiter.utils.AppConf;
import hu.belsarel.waiter.widget.TextViewPlus;

import java.util.List;

public class OrderAdapter extends BaseExpandableListAdapter {
    private LayoutInflater inflater;
    /**
     * The list being rendered, held by reference.
     */
    protected List<OrderGroupItem> groupItems;
    /**
     * These three colour ints are resolved once in the constructor from the theme. They stay 0
     * when the theme value is neither 0 nor 1.
     */
    private int activeOrderTextColor;
    private int inactiveOrderColor;
    private int separatorColor;
    private OrderListener mOrderListener;
    /**
     * Text size in sp applied to group names on every bind; it changes only when
     * updateOrderNameFontSize is called.
     */
    private int orderNameFontSize;


    /**
     * Indexes straight into the group's item list, so out-of-range positions throw rather than
     * returning null.
     */
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return groupItems.get(groupPosition).getItems().get(childPosition);
    }

    /**
     * Every child reports id 0. This matches hasStableIds returning false, so the list does not
     * match rows by id.
     */
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }


    /**
     * Binds one ordered item into a recycled or newly inflated item_order row. A null child leaves
     * convertView exactly as passed in.
     */
    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        final OrderGroupItem group = (OrderGroupItem) getGroup(groupPosition);
        final OrderItem orderItem = (OrderItem) getChild(groupPosition, childPosition);

        if (orderItem != null) {
            ItemViewHolder holder;
            // All child rows use item_order, so a recycled view is taken to carry an
            // ItemViewHolder tag from an earlier bind.
            if (convertView == null ) {
                convertView = inflater.inflate(R.layout.item_order, null);
                holder = new ItemViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ItemViewHolder) convertView.getTag();
            }
            holder.orderItemName.setText(orderItem.getMenuItem().getName());

            // Quantity is shown with an x suffix; for example, a quantity of 2 reads "2x".
            holder.orderCount.setText(orderItem.getQuantity() + "x");
            // The side dish name comes from a lookup by side dish id in the shared data. A null
            // result hides the line with GONE, which also frees its space in the row.
            JsonStructMenuItem sidedish = WaiterApplication.getDataUtil().getSideDishes().get(orderItem.getSideDishId());
            if (sidedish != null) {
                String sidedishName = sidedish.getName();
                holder.orderSidedish.setVisibility(View.VISIBLE);
                holder.orderSidedish.setText(sidedishName);
            } else {
                holder.orderSidedish.setVisibility(View.GONE);
            }
            // Follows the same pattern as the side dish: no matching preparation mode hides the
            // line.
            JsonStructPrepMode preparationMode = WaiterApplication.getDataUtil().getPreparationModes().get(orderItem.getPreparationModeId());
            if (preparationMode != null) {
                holder.orderPrepMode.setVisibility(View.VISIBLE);
                String prepModeName = preparationMode.getName();
                holder.orderPrepMode.setText(prepModeName);
            } else {
                holder.orderPrepMode.setVisibility(View.GONE);
            }
            // getSmallPortion is a Boolean that may be null. The null check avoids unboxing null,
            // and null counts as a full portion.
            if (orderItem.getSmallPortion() != null && orderItem.getSmallPortion()) {
                holder.orderHalfsize.setVisibility(View.VISIBLE);
            } else  {
                holder.orderHalfsize.setVisibility(View.GONE);
            }
            // Null and empty comments both hide the field. A shown comment is wrapped in double
            // quotes, so no onions becomes "no onions". The text is cleared on hide so a recycled
            // row carries no stale comment.
            if (orderItem.getComment() != null && !"".equals(orderItem.getComment())) {
                holder.orderComment.setVisibility(View.VISIBLE);
                holder.orderComment.setText("\"" + orderItem.getComment() + "\"");
            } else {
                holder.orderComment.setText("");
                holder.orderComment.setVisibility(View.GONE);
            }

            // Row taps select the item only for active groups. The listener is fetched at click
            // time, so a null listener is simply skipped.
            if (group.isActiveOrder()) {
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (getOrderListener() != null) {
                            getOrderListener().onOrderItemSelected(orderItem);
                        }
                    }
                });
            }
            // Both buttons are rebound on every bind, so a recycled row acts on the item it now
            // shows. Presses are ignored while the item's menu entry reports isUnsold.
            holder.addButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getOrderListener() != null && !orderItem.getMenuItem().isUnsold()) {
                        getOrderListener().onOrderItemPlusPressed(group, orderItem);
                    }
                }
            });

            holder.removeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getOrderListener() != null && !orderItem.getMenuItem().isUnsold()) {
                        getOrderListener().onOrderItemMinusPressed(group, orderItem);
                    }
                }
            });
        }

        return convertView;
    }


    /**
     * A position past the end yields 0 instead of throwing. Inactive groups also report no
     * children, so they never expand.
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        if (groupPosition >= groupItems.size())
            return 0;
        if (groupItems.get(groupPosition).isActiveOrder()) {
            return groupItems.get(groupPosition).getItems().size();
        } else
            return 0;

    }

    @Override
    public Object getGroup(int groupPosition) {
        return groupItems.get(groupPosition);
    }


    @Override
    public int getGroupCount() {
        return groupItems.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return 0;
    }

    /**
     * Returns the adapter's own list, not a copy, so changes made through it alter what is
     * rendered.
     */
    public List<OrderGroupItem> getGroupItems() {
        return groupItems;
    }


    /**
     * Chooses a layout per group: an ordinary group row, or a split separator when getMenuItemId
     * is -1. A null group leaves convertView as passed.
     */
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        final OrderGroupItem orderGroup = (OrderGroupItem) getGroup(groupPosition);

        if (orderGroup != null) {
            if (orderGroup.getMenuItemId() != -1) {
                GroupViewHolder holder;
                // Group rows and separators share one recycle pool, so the tag type is checked
                // before reuse. Without this check, a separator view could be cast to the wrong
                // holder.
                if (convertView == null || !(convertView.getTag() instanceof GroupViewHolder)) {
                    convertView = inflater.inflate(R.layout.item_ordergroup, null);
                    holder = new GroupViewHolder(convertView);
                    convertView.setTag(holder);
                } else {
                    holder = (GroupViewHolder) convertView.getTag();
                }
                // The font size is applied on every bind, so a changed setting also reaches
                // recycled rows.
                holder.orderGroupItemName.setTextSize(TypedValue.COMPLEX_UNIT_SP, orderNameFontSize);
                holder.orderGroupItemName.setText(orderGroup.getMenuItemName());
                if (!orderGroup.isActiveOrder()) {
                    // Inactive groups show the item count and the first item's quantity; for
                    // example, three items of quantity 2 read "3 x 2". An empty list shows "0".
                    if (orderGroup.getItems() != null && orderGroup.getItems().size() > 0)
                        holder.orderGroupItemQuantity.setText(orderGroup.getItems().size() + " x " + orderGroup.getItems().get(0).getQuantity());
                    else
                        holder.orderGroupItemQuantity.setText("" + orderGroup.getItems().size());
                    // Colour and icon are set in both branches because the row may have been used
                    // by a group in the other state.
                    holder.orderGroupItemName.setTextColor(inactiveOrderColor);
                    holder.orderGroupItemQuantity.setTextColor(inactiveOrderColor);
                    holder.orderGroupItemIcon.setVisibility(View.GONE);
                } else {
                    holder.orderGroupItemQuantity.setText("" + orderGroup.getItems().size());
                    holder.orderGroupItemName.setTextColor(activeOrderTextColor);
                    holder.orderGroupItemQuantity.setTextColor(activeOrderTextColor);
                    holder.orderGroupItemIcon.setVisibility(View.VISIBLE);
                }

            } else {
                SplitItemViewHolder holder;
                if (convertView == null || !(convertView.getTag() instanceof SplitItemViewHolder)) {
                    convertView = inflater.inflate(R.layout.layout_order_split, null);
                    holder = new SplitItemViewHolder(convertView);
                    convertView.setTag(holder);
                } else {
                    holder = (SplitItemViewHolder) convertView.getTag();
                }
                // The separator takes the theme's separator colour, and any click listener left
                // from a previous use of the view is removed.
                holder.llOrderSplit.setBackgroundColor(separatorColor);
                convertView.setOnClickListener(null);
            }
        }

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    /**
     * The list does not treat children as selectable; item taps are handled instead by the click
     * listeners set in getChildView.
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    /**
     * Swaps only the list reference. No data change is signalled here, so the caller has to
     * trigger any refresh.
     */
    public void setGroupItems(List<OrderGroupItem> groups) {
        groupItems = groups;
    }

    /**
     * Reads the font size and resolves the colours once. Later theme changes never reach this
     * adapter instance.
     */
    public OrderAdapter(Context context, final List<OrderGroupItem> groupItems, OrderListener listener) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.groupItems = groupItems;
        this.mOrderListener = listener;
        updateOrderNameFontSize();
        int theme = AppConf.getTheme();
        // Theme 1 selects the _light colour resources and theme 0 selects the other set.
        switch (theme) {
            case 1:
                activeOrderTextColor = context.getResources().getColor(R.color.order_item_active_text_color_light);
                inactiveOrderColor = context.getResources().getColor(R.color.purple);
                separatorColor = context.getResources().getColor(R.color.order_item_separator_light);
                break;
            case 0:
                activeOrderTextColor = context.getResources().getColor(R.color.yellow_light);
                inactiveOrderColor = context.getResources().getColor(R.color.white);
                separatorColor = context.getResources().getColor(R.color.purple_lighter);
                break;
        }

    }

    private OrderListener getOrderListener() {
        return mOrderListener;
    }

    /**
     * Re-reads the size from AppConf; rows pick it up the next time getGroupView binds them.
     */
    public void updateOrderNameFontSize() {
        this.orderNameFontSize = AppConf.getOrderNameFontSize();
    }

    /**
     * Holds the views of one item_order row. The fields are package-private so the ButterKnife
     * injector can assign them.
     */
    public static class ItemViewHolder {

        @InjectView(R.id.OrderItem_Name)
        TextViewPlus orderItemName;
        @InjectView(R.id.OrderItem_Quantity)
        TextViewPlus orderCount;
        @InjectView(R.id.OrderItem_Sidedish)
        TextViewPlus orderSidedish;
        @InjectView(R.id.OrderItem_PreparationMode)
        TextViewPlus orderPrepMode;
        @InjectView(R.id.OrderItem_Comment)
        TextViewPlus orderComment;
        @InjectView(R.id.OrderItem_HalfSize)
        ImageView orderHalfsize;
        @InjectView(R.id.OrderItem_Add)
        ImageView addButton;
        @InjectView(R.id.OrderItem_Remove)
        ImageView removeButton;


        public ItemViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }

    /**
     * Holds the single background layout of a split separator row.
     */
    public static class SplitItemViewHolder {

        @InjectView(R.id.llOrderSplit)
        LinearLayout llOrderSplit;


        public SplitItemViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }

    /**
     * Holds the name, count and icon views of an ordinary group row.
     */
    public static class GroupViewHolder {

        @InjectView(R.id.OrderGroupItem_Name)
        TextViewPlus orderGroupItemName;
        @InjectView(R.id.OrderGroupItem_Quantity)
        TextViewPlus orderGroupItemQuantity;
        @InjectView(R.id.OrderGroupItem_Icon)
        ImageView orderGroupItemIcon;


        public GroupViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }
}
