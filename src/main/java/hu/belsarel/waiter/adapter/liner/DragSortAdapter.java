/*
 * Shows order items mixed with up to four line entries (splitters) in a RecyclerView, which has
 * two view types: dashed splitter tiles and order item rows. When a drag moves a row, onItemMove
 * swaps entries at each step and onItemMoveFinished reports the final list. A splitter is added or
 * resized in several steps. First updateLines inserts a line or records a height change for one.
 * Then the splitter's bind applies that height and marks whether it is tall enough. Finally
 * updateLinesFinished keeps the line or removes it. Most changes send the adapter's own list to
 * the OnDataChangeListener, and lineCount supplies the id for each new line.
 */
package hu.belsarel.waiter.adapter.liner;

import android.os.Handler;
import android.view.DragEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import hu.belsarel.waiter.R;
import hu.belsarel.waiter.WaiterApplication;
import hu.belsarel.waiter.net.jsonstruct.response.JsonStructMenuItem;
import hu.belsarel.waiter.net.jsonstruct.response.JsonStructPrepMode;
import hu.belsarel.waiter.pojo.OrderItem;
import hu.belsarel.waiter.utils.AppConf;
import hu.belsarel.waiter.widget.TextViewPlus;
import hu.belsarel.waiter.widget.advancedlist.ChoiceTouchListener;
import hu.belsarel.waiter.widget.advancedlist.PinchableRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DragSortAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ItemTouchHelperAdapter, PinchableRecyclerViewAdapter {

    private static final String TAG = "DragSortAdapter";

    /**
     * The adapter's own list: the constructor and setList copy entries into it, so later changes
     * to the caller's list are not seen here.
     */
    private List<OrderItem> data = new ArrayList<>();
    /**
     * Counts the entries whose isLine() is true. It is recounted in the constructor and setList,
     * and kept up to date on each add and remove. A new line gets ++lineCount as its id, so the
     * first line gets id 1.
     */
    private int lineCount = 0;
    /**
     * This matches the four line ids (1 to 4) that onBindSplitterViewHolder gives a colour.
     */
    private static final int MAX_LINE_COUNT = 4;


    private OnDragActionListener dragActionListener;


    private static final int SPLITTER_TYPE = 0;
    private static final int ORDER_ITEM_TYPE = 1;


    /**
     * This is static and is set by each constructor from a dimension resource, so every instance
     * shares the last value read. It is 0 until the first adapter is built.
     */
    private static int LINE_MAX_HEIGHT;

    /**
     * The splitter position being resized, or -1 before any resize. Only a bind at this position
     * uses deltaHeight, isLineInserted and isUpdateFinished.
     */
    private int updatePosition = -1;
    /**
     * This amount is taken off the splitter's measured height at its next bind; a negative value
     * makes it taller.
     */
    private int deltaHeight = 0;
    /**
     * Set by the splitter bind when the resized height passes 80% of LINE_MAX_HEIGHT.
     * updateLinesFinished reads it to keep or drop the line.
     */
    private boolean isLineValid = false;
    private boolean isUpdateFinished = false;
    /**
     * Set when updateLines inserts a new line, so that line's first bind starts it at 1 px high.
     */
    private boolean isLineInserted = false;

    /**
     * Read once when the adapter is built. A value of 0 selects the plain row drawables; any other
     * value selects the _light variants for serving groups 1 to 5.
     */
    private int theme = AppConf.getTheme();

    private OnDataChangeListener dataChangeListener;

    public DragSortAdapter(List<OrderItem> data, OnDataChangeListener dataChangeListener) {
        // The constructor counts the lines already in the given list, so that ids for new lines
        // follow on from the existing ones.
        this.data.addAll(data);
        lineCount = 0;
        for (OrderItem item : data) {
            if (item.isLine()) {
                lineCount++;
            }
        }
        this.dataChangeListener = dataChangeListener;
        LINE_MAX_HEIGHT = WaiterApplication.getContext().getResources().getDimensionPixelSize(R.dimen.extensible_list_height);
    }

    /**
     * Holds the views of one order row. The constructor binds them through ButterKnife.inject.
     */
    public class OrderItemViewHolder extends RecyclerView.ViewHolder implements View.OnDragListener {

        private static final String TAG = "OrderItemViewHolder";

        @InjectView(R.id.LineItem_Name)
        TextViewPlus lineItemName;
        @InjectView(R.id.LineItem_Quantity)
        TextViewPlus lineItemQuantity;
        @InjectView(R.id.LineItem_Sidedish)
        TextViewPlus lineItemSidedish;
        @InjectView(R.id.LineItem_PreparationMode)
        TextViewPlus lineItemPrepMode;
        @InjectView(R.id.LineItem_Comment)
        TextViewPlus lineItemComment;
        @InjectView(R.id.LineItem_HalfSize)
        ImageView lineItemHalfsize;
        @InjectView(R.id.LineItem_GroupDragHandle)
        ImageView lineItemGroupDragHandle;

        public OrderItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
        }

        /**
         * Accepts the started, entered, exited, drop and ended drag actions by returning true, and
         * changes nothing. Any other action, such as a location update, returns false.
         */
        @Override
        public boolean onDrag(View v, DragEvent event) {
            boolean eventResult;

            final int action = event.getAction();
            switch (action) {
                case DragEvent.ACTION_DRAG_STARTED:
                    eventResult = true;
                    break;
                case DragEvent.ACTION_DRAG_ENTERED:
                    eventResult = true;
                    break;
                case DragEvent.ACTION_DRAG_EXITED:
                    eventResult = true;
                    break;
                case DragEvent.ACTION_DROP:
                    eventResult = true;
                    break;
                case DragEvent.ACTION_DRAG_ENDED:
                    eventResult = true;
                    break;
                default:
                    eventResult = false;
                    break;
            }

            return eventResult;
        }
    }


    /**
     * Has no child views: binding only sets the background and height of itemView.
     */
    public class SplitterViewHolder extends RecyclerView.ViewHolder {
        public SplitterViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * A view type other than these two leaves the holder null.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType) {
            case SPLITTER_TYPE:
                View splitterView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.extensible_list_item_fixed, viewGroup, false);
                viewHolder = new SplitterViewHolder(splitterView);
                break;
            case ORDER_ITEM_TYPE:
                View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.lineitem, viewGroup, false);
                viewHolder = new OrderItemViewHolder(itemView);
                break;
        }
        return viewHolder;
    }


    /**
     * A line id from 1 to 4 selects that line's dashed colour; any other id leaves the background
     * as it was.
     */
    private void onBindSplitterViewHolder(final SplitterViewHolder holder, final int position) {
        OrderItem item = data.get(position);
        switch (item.getLineId()) {
            case 1:
                holder.itemView.setBackgroundResource(R.drawable.blue_dashed_tile);
                break;
            case 2:
                holder.itemView.setBackgroundResource(R.drawable.green_dashed_tile);
                break;
            case 3:
                holder.itemView.setBackgroundResource(R.drawable.yellow_dashed_tile);
                break;
            case 4:
                holder.itemView.setBackgroundResource(R.drawable.magenta_dashed_tile);
                break;
        }

        // For the splitter being resized: a newly inserted line starts at 1 px. During the resize
        // its height is the measured height minus deltaHeight, clamped to 0..LINE_MAX_HEIGHT. Once
        // the resize has finished it is set to full height. Any other splitter is always at full
        // height.
        if (position == updatePosition) {
            if (isLineInserted) {
                // The flag is cleared here, so the next bind at this position takes the resize
                // branch.
                isLineInserted = false;
                ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
                layoutParams.height = 1;
                holder.itemView.setLayoutParams(layoutParams);
            } else {
                if (!isUpdateFinished) {
                    int height = holder.itemView.getMeasuredHeight();
                    ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
                    // Example with LINE_MAX_HEIGHT 100 and a measured height of 40. With
                    // deltaHeight -30 the height is 70; 70 is not above 80, so the line is not
                    // valid. With deltaHeight -90 the height is 130, clamped to 100, which is
                    // valid.
                    layoutParams.height = Math.min(Math.max(height - deltaHeight, 0), LINE_MAX_HEIGHT);
                    isLineValid = layoutParams.height > LINE_MAX_HEIGHT * 0.8f;
                    holder.itemView.setLayoutParams(layoutParams);
                } else {
                    ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
                    layoutParams.height = LINE_MAX_HEIGHT;
                    holder.itemView.setLayoutParams(layoutParams);
                }
            }
        } else {
            ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
            layoutParams.height = LINE_MAX_HEIGHT;
            holder.itemView.setLayoutParams(layoutParams);
        }

        // Clicking a splitter removes it. The position is the one captured at bind time, and the
        // listener is called without a null check.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                data.remove(position);
                lineCount--;
                dataChangeListener.onDataChange(data);
            }
        });
    }

    private void onBindOrderItemViewHolder(final OrderItemViewHolder holder, final int position) {
        final OrderItem item = data.get(position);

        // Serving groups 0 to 5 select a background; any other value leaves the background as it
        // was.
        if (theme == 0) {
            switch (item.getServingGroup()) {
                case 0:
                    holder.itemView.setBackgroundResource(R.drawable.listitembg);
                    break;
                case 1:
                    holder.itemView.setBackgroundResource(R.drawable.lineitem1bg);
                    break;
                case 2:
                    holder.itemView.setBackgroundResource(R.drawable.lineitem2bg);
                    break;
                case 3:
                    holder.itemView.setBackgroundResource(R.drawable.lineitem3bg);
                    break;
                case 4:
                    holder.itemView.setBackgroundResource(R.drawable.lineitem4bg);
                    break;
                case 5:
                    holder.itemView.setBackgroundResource(R.drawable.lineitem5bg);
                    break;
            }
        } else {
            switch (item.getServingGroup()) {
                case 0:
                    holder.itemView.setBackgroundResource(R.drawable.listitembg);
                    break;
                case 1:
                    holder.itemView.setBackgroundResource(R.drawable.lineitem1bg_light);
                    break;
                case 2:
                    holder.itemView.setBackgroundResource(R.drawable.lineitem2bg_light);
                    break;
                case 3:
                    holder.itemView.setBackgroundResource(R.drawable.lineitem3bg_light);
                    break;
                case 4:
                    holder.itemView.setBackgroundResource(R.drawable.lineitem4bg_light);
                    break;
                case 5:
                    holder.itemView.setBackgroundResource(R.drawable.lineitem5bg_light);
                    break;
            }
        }

        holder.itemView.setOnLongClickListener(new ChoiceTouchListener(item, position));


        // Touching the drag handle starts dragging the item
        holder.lineItemGroupDragHandle.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // When the drag starts and the listener is registered
                if (dragActionListener != null) {
                    dragActionListener.onDragStarted(holder, data.get(position));
                    holder.itemView.setAlpha(0.8f);
                }
                return true;
            }
        });

        holder.lineItemName.setText(item.getMenuItem().getName());
        holder.lineItemQuantity.setText(item.getQuantity() + "x");

        // The side dish is looked up by the item's side dish id; a null result hides the side dish
        // text.
        JsonStructMenuItem sidedish = WaiterApplication.getDataUtil().getSideDishes().get(item.getSideDishId());
        if (sidedish != null) {
            String sidedishName = sidedish.getName();
            holder.lineItemSidedish.setVisibility(View.VISIBLE);
            holder.lineItemSidedish.setText(sidedishName + "");
        } else {
            holder.lineItemSidedish.setVisibility(View.GONE);
        }

        // The same lookup is done for the preparation mode: when no mode is found for the id, its
        // text is hidden.
        JsonStructPrepMode prepMode = WaiterApplication.getDataUtil().getPreparationModes().get(item.getPreparationModeId());
        if (prepMode != null) {
            String prepModeName = prepMode.getName();
            holder.lineItemPrepMode.setVisibility(View.VISIBLE);
            holder.lineItemPrepMode.setText(prepModeName + "");
        } else {
            holder.lineItemPrepMode.setVisibility(View.GONE);
        }

        // getSmallPortion returns a Boolean. The null check comes first so that unboxing a missing
        // value never throws.
        if (item.getSmallPortion() != null && item.getSmallPortion()) {
            holder.lineItemHalfsize.setVisibility(View.VISIBLE);
        } else {
            holder.lineItemHalfsize.setVisibility(View.GONE);
        }

        if (item.getComment() != null) {
            holder.lineItemComment.setVisibility(View.VISIBLE);
            holder.lineItemComment.setText(item.getComment() + "");
        } else {
            holder.lineItemComment.setVisibility(View.GONE);
        }
    }


    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
        int viewType = getItemViewType(position);
        switch (viewType) {
            case SPLITTER_TYPE:
                onBindSplitterViewHolder((SplitterViewHolder) viewHolder, position);
                break;
            case ORDER_ITEM_TYPE:
                onBindOrderItemViewHolder((OrderItemViewHolder) viewHolder, position);
                break;
        }
    }

    public void setOnDragActionListener(OnDragActionListener dragActionListener) {
        this.dragActionListener = dragActionListener;
    }

    /**
     * Only the listener learns of the new line; this method does not call notify itself.
     */
    public void addLine(int position) {
        if (position < data.size()  // position is within the list
                && !data.get(position).isLine() // at position there is no line
                && position > 0 // not on first position
                && lineCount < MAX_LINE_COUNT // can not add more (only 4 allowed)
                && !data.get(position - 1).isLine()) { // previous item is not a line

            OrderItem line = OrderItem.createDefaultLineItem(false);
            // Example: with two lines present, the new line gets id 3 and lineCount becomes 3.
            line.setLineId(++lineCount);

            data.add(position, line);
            if (dataChangeListener != null) {
                dataChangeListener.onDataChange(data);
            }
        }
    }

    /**
     * Moves an item in front of the first entry whose serving group is greater than servingGroup,
     * or whose line id is at least servingGroup. When the item is already at that spot, nothing
     * changes and no callback is made.
     */
    public void moveItemToServingGroupEnd(int fromPosition, int servingGroup) {
        if (fromPosition < data.size()) {
            int insertPosition = 0;
            while (insertPosition < data.size() &&
                    data.get(insertPosition).getServingGroup() <= servingGroup &&
                    data.get(insertPosition).getLineId() < servingGroup) {
                insertPosition++;
            }

            if (insertPosition < fromPosition) {
                OrderItem item = data.remove(fromPosition);
                data.add(insertPosition, item);

                if (dataChangeListener != null) {
                    dataChangeListener.onDataChange(data);
                }
            } else if (insertPosition > fromPosition) {
                OrderItem item = data.remove(fromPosition);
                data.add(insertPosition - 1, item);

                if (dataChangeListener != null) {
                    dataChangeListener.onDataChange(data);
                }
            }
        }
    }

    /**
     * Ends a resize. If the last splitter bind left the line too short, the line is removed:
     * either the entry at position, or the entry just before it, whichever is a line. If the line
     * is valid, the next bind shows it at full height. The listener is then always called, without
     * a null check.
     */
    public void updateLinesFinished(int position) {
        if (!isLineValid) {
            if (data.get(position).isLine()) {
                data.remove(position);
                --lineCount;
            } else if (position > 0 && data.get(position - 1).isLine()) {
                data.remove(position - 1);
                --lineCount;
            }
        } else {
            isUpdateFinished = true;
        }
        dataChangeListener.onDataChange(data);
    }

    /**
     * At a line, this records the position and deltaHeight, and rebinds everything so that
     * onBindSplitterViewHolder applies the new height. At an order item where a new line is
     * allowed, it inserts a line that starts at 1 px. Neither case calls the data listener; that
     * happens in updateLinesFinished.
     */
    public void updateLines(int position, int deltaHeight) {
        if (position < data.size() // position is within the list
                ) {
            isUpdateFinished = false;
            if (data.get(position).isLine()) {
                updatePosition = position;
                this.deltaHeight = deltaHeight;

                notifyDataSetChanged();
            } else if (position > 0
                    && lineCount < MAX_LINE_COUNT // can not add more (only 4 allowed)
                    && !data.get(position - 1).isLine() // previous item is not a line
                    ) {

                OrderItem line = OrderItem.createDefaultLineItem(false);
                line.setLineId(++lineCount);
                isLineInserted = true;
                updatePosition = position;
                data.add(position, line);

                notifyItemInserted(position);
            }
        }
    }

    /**
     * Swapping gives the same order as a remove-and-insert only when the two positions are
     * neighbours. Any exception, such as a position out of range, is printed and ignored. The
     * result is always false.
     */
    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        try {
            Collections.swap(data, fromPosition, toPosition);
            notifyItemMoved(fromPosition, toPosition);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Called from the touch callback's clearView once a drag ends. It reports the final order
     * once, rather than at each step.
     */
    @Override
    public void onItemMoveFinished() {
        dataChangeListener.onDataChange(data);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public int getItemViewType(int position) {
        int itemType = SPLITTER_TYPE;

        // A line entry is drawn as a splitter; every other entry is drawn as an order row.
        if (!data.get(position).isLine()) {
            itemType = ORDER_ITEM_TYPE;
        }
        return itemType;
    }

    /**
     * The new list replaces the contents, and lineCount is recounted so that new line ids continue
     * from the lines already present.
     */
    public void setList(final List<OrderItem> list) {
        data.clear();
        data.addAll(list);

        lineCount = 0;
        for (OrderItem item : data) {
            if (item.isLine()) {
                lineCount++;
            }
        }

        // Posting the call puts notifyDataSetChanged on a later pass of the current thread's
        // looper, so the view learns of the new data after this method returns.
        Handler handler = new Handler();
        handler.post(new Runnable() {
            @Override
            public void run() {
                notifyDataSetChanged();
            }
        });
    }

    /**
     * Returns null for a position at or past the end. A negative position throws from List.get.
     */
    public OrderItem getItem(int position) {
        OrderItem item = null;
        if (position < data.size()) {
            item = data.get(position);
        }

        return item;
    }

    @Override
    public Object getItemAtPosition(int position) {
        return getItem(position);
    }

    /**
     * Receives the adapter's own list, not a copy.
     */
    public interface OnDataChangeListener {
        void onDataChange(List<OrderItem> items);
    }
}
