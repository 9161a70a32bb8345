/*
 * Lets the user choose one option for each of several properties, shown as an expandable list with
 * one group per PropertyGroupItem and its options as children. Each group row shows the group's
 * name and the name of its currently selected option. When a child is clicked, its position is
 * written into the group as the selection, the PropertyListener (if any) is told, and
 * notifyDataSetChanged redraws the list so that the group header and the highlighted child both
 * show the new choice. Groups with fewer than two options are kept from expanding.
 */
package hu.belsarel.waiter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import hu.belsarel.waiter.R;
import hu.belsarel.waiter.WaiterApplication;
import hu.belsarel.waiter.interfaces.PropertyListener;
import hu.belsarel.waiter.pojo.PropertyGroupItem;
import hu.belsarel.waiter.pojo.PropertyItem;
import hu.belsarel.waiter.widget.TextViewPlus;

import java.util.List;

public class PropertyAdapter extends BaseExpandableListAdapter {

    private static final String TAG = "adapter.PropertyAdapter";
    /**
     * Caller-owned; the selected position is stored in these group objects, so choices made here
     * are visible to whoever holds the list.
     */
    protected List<PropertyGroupItem> groupItems;
    private LayoutInflater inflater;
    private PropertyListener mPropertyListener;

    /**
     * propertyListener may be null; the click handler checks before calling it.
     */
    public PropertyAdapter(Context context, List<PropertyGroupItem> groupItems, PropertyListener propertyListener) {
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.groupItems = groupItems;
        mPropertyListener = propertyListener;
    }

    @Override
    public int getGroupCount() {
        return groupItems.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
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
     * Rebinds text, enabled state, arrow image and click handling on every call, because a
     * recycled row may come from a group in a different state.
     */
    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder holder;
        final PropertyGroupItem groupItem = (PropertyGroupItem) getGroup(groupPosition);
        if (groupItem != null) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_propertygroup, null);
                holder = new GroupViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (GroupViewHolder) convertView.getTag();
            }

            holder.name.setText(groupItem.getName());
            // Requires the group's selected position to be a valid index into its items; with
            // items A, B, C and a selected position of 1 the row shows B.
            holder.selectedItemName.setText(groupItem.getItems().get(groupItem.getSelectedPosition()).getName());

            holder.name.setEnabled(groupItem.isEnabled());
            holder.selectedItemName.setEnabled(groupItem.isEnabled());
            // A disabled group shows dimmed texts and the arrow_disabled image, but this does not
            // change whether the group expands; only the item count decides that below.
            if (groupItem.isEnabled()) {
                holder.arrow.setImageResource(R.drawable.arrow_down);
            } else {
                holder.arrow.setImageResource(R.drawable.arrow_disabled);

            }

            // A no-op listener consumes the click, so groups with fewer than two items do not expand;
            // a reused row of such a group lets the click through again.
            if (groupItem.getItems()==null || groupItem.getItems().size()<2) {
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
            } else {
                // setClickable(false) comes after clearing the listener, because setting a click
                // listener marks the view clickable, and a clickable row would keep taking the
                // click instead of letting it expand.
                convertView.setOnClickListener(null);
                convertView.setClickable(false);
            }

        }

        return convertView;
    }

    /**
     * Builds one option row; the background marks whether it is the selected option, and clicking
     * it makes it the group's selection.
     */
    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ItemViewHolder holder;

        final PropertyGroupItem groupItem = (PropertyGroupItem) getGroup(groupPosition);
        final PropertyItem item = (PropertyItem) getChild(groupPosition, childPosition);

        if (item != null) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_property, null);
                holder = new ItemViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ItemViewHolder) convertView.getTag();
            }

            // Compares against the group's stored selection on every bind, so the highlight
            // follows the model and not the recycled view.
            if (childPosition == groupItem.getSelectedPosition()) {
                convertView.setBackgroundColor(WaiterApplication.getContext().getResources().getColor(R.color.yellow_selected));
            } else {
                convertView.setBackgroundColor(WaiterApplication.getContext().getResources().getColor(R.color.yellow));
            }
            holder.name.setText(item.getName());

            // The listener is replaced on each bind to capture this row's group, position and
            // item.
            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The selection is stored before the listener is called, so the listener
                    // already sees the new position in the group, and notifyDataSetChanged
                    // afterwards redraws the header's selected name and the child highlights.
                    groupItem.setSelectedPosition(childPosition);
                    if (getPropertyListener(PropertyAdapter.this) != null) {
                        // Passes the group position, the group's type and the option's underlying
                        // item, not the PropertyItem wrapper.
                        getPropertyListener(PropertyAdapter.this).onSelected(groupPosition, groupItem.getType(), item.getItem());
                    }
                    notifyDataSetChanged();
                }
            });
        }

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children are not selectable by the list itself; selection is done only by the row click
        // handler above.
        return false;
    }

    /**
     * Does not notify the list; the caller must call notifyDataSetChanged to redraw.
     */
    public void setGroupItems(List<PropertyGroupItem> groupItems) {
        this.groupItems = groupItems;
    }

    /**
     * Holds the option row's name view, stored in the row's tag for reuse.
     */
    public static class ItemViewHolder {
        @InjectView(R.id.PropertyItem_Name) TextViewPlus name;

        public ItemViewHolder(View view) {
            ButterKnife.inject(this, view);
        }

    }

    /**
     * Holds the group row's views: the group name, the selected option's name and the arrow image.
     */
    public static class GroupViewHolder {
        @InjectView(R.id.PropertyGroupItem_Name) TextViewPlus name;
        @InjectView(R.id.PropertyGroupItem_SelectedItemName) TextViewPlus selectedItemName;
        @InjectView(R.id.PropertyGroupItem_Arrow) ImageView arrow;

        public GroupViewHolder (View view) {
            ButterKnife.inject(this, view);
        }
    }

    /**
     * Returns the given adapter's listener for use inside the click handler; the result may be
     * null.
     */
    public static PropertyListener getPropertyListener(PropertyAdapter self) {
        return self.mPropertyListener;
    }
}
