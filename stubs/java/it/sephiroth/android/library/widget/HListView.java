// Stand-in for the HListView library's horizontal list (it.sephiroth.android.library.widget):
// the adapter's views side by side in a HorizontalScrollView, rebuilt on every data set change,
// each item's tap and long tap reported to the listeners with its adapter position.
package it.sephiroth.android.library.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

public class HListView extends AdapterView<ListAdapter> {

    private final HorizontalScrollView scroller;
    private final LinearLayout row;
    private ListAdapter adapter;
    // Space on each side of an item, so that neighbours do not touch.
    private final int itemMargin;
    // Item to scroll into view after the next layout; -1 for none.
    private int pendingSelection = -1;

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            fillRow();
        }

        @Override
        public void onInvalidated() {
            fillRow();
        }
    };

    private final OnClickListener itemClick = new OnClickListener() {
        @Override
        public void onClick(View view) {
            int position = row.indexOfChild(view);
            if (position >= 0) {
                performItemClick(view, position, adapter.getItemId(position));
            }
        }
    };

    private final OnLongClickListener itemLongClick = new OnLongClickListener() {
        @Override
        public boolean onLongClick(View view) {
            int position = row.indexOfChild(view);
            return position >= 0 && performItemLongClick(view, position, adapter.getItemId(position));
        }
    };

    public HListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        itemMargin = Math.round(2 * getResources().getDisplayMetrics().density);
        scroller = new HorizontalScrollView(context);
        scroller.setHorizontalScrollBarEnabled(false);
        row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        scroller.addView(row, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(scroller, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        fillRow();
    }

    /**
     * Scrolls the list so that the item at the position is fully visible (after layout, if one is
     * pending).
     */
    public void setSelection(int position) {
        // This stub scrolls only as far as it takes to show the item whole, while the library's
        // setSelection puts the item at the list's left edge.
        pendingSelection = position;
        if (isLayoutRequested() || scroller.isLayoutRequested()) {
            return;
        }
        scrollToPending();
    }

    /**
     * Asks the adapter for every item again, handing each the view that stood at its position as
     * convertView.
     */
    private void fillRow() {
        List<View> old = new ArrayList<>();
        for (int i = 0; i < row.getChildCount(); i++) {
            old.add(row.getChildAt(i));
        }
        row.removeAllViews();
        int count = adapter != null ? adapter.getCount() : 0;
        for (int i = 0; i < count; i++) {
            // This stub creates every item's view at once and keeps them all, not only the visible
            // ones as the library does. A view is handed back as convertView only for the same
            // position.
            View view = adapter.getView(i, i < old.size() ? old.get(i) : null, row);
            if (view == null) {
                continue;
            }
            // This replaces any click or long-click listener the adapter set on the item view. The
            // library's list detects item taps itself and sets no listeners on its item views.
            view.setOnClickListener(itemClick);
            view.setOnLongClickListener(itemLongClick);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            params.leftMargin = itemMargin;
            params.rightMargin = itemMargin;
            row.addView(view, params);
        }
    }

    private void scrollToPending() {
        View item = pendingSelection >= 0 ? row.getChildAt(pendingSelection) : null;
        pendingSelection = -1;
        if (item == null) {
            return;
        }
        int scrollX = scroller.getScrollX();
        int width = scroller.getWidth();
        int left = item.getLeft() - itemMargin;
        int right = item.getRight() + itemMargin;
        if (left < scrollX) {
            scroller.scrollTo(left, 0);
        } else if (right > scrollX + width) {
            scroller.scrollTo(right - width, 0);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChild(scroller, widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(resolveSize(scroller.getMeasuredWidth() + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(scroller.getMeasuredHeight() + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        scroller.layout(getPaddingLeft(), getPaddingTop(), r - l - getPaddingRight(), b - t - getPaddingBottom());
        if (pendingSelection >= 0) {
            scrollToPending();
        }
    }
}
