/*
 * Extends a ListView so that double taps and two-finger spreads insert separator line items among
 * order items, and pinches remove them, reporting each change through an ItemListener that holds
 * the data. A double tap adds a line after the tapped row at once. A spread of more than 50 pixels
 * either marks a line between the fingers for removal or inserts a new line after the row under
 * the midpoint. ACTION_MOVE then grows that row's height with the fingers, up to itemHeight. When
 * a finger lifts, the new line is kept if it grew near full height and is removed otherwise; a
 * marked line is reported if the fingers closed. The mode, position and span fields carry state
 * from one touch event to the next, so a gesture needs ACTION_POINTER_DOWN before its moves and
 * ACTION_POINTER_UP.
 */
package hu.belsarel.waiter.widget.advancedlist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import hu.belsarel.waiter.fragment.LinerFragment;
import hu.belsarel.waiter.pojo.OrderItem;
import hu.belsarel.waiter.utils.ScreenUtils;

public class MyDragSortListView extends ListView {
    private static final String LOG_TAG = "Vonalazas";

    /**
     * Gesture modes: CREATE_LINE while a just-inserted line row is being stretched, REMOVE_LINE
     * while a line between the fingers waits for the pinch to close, and NONE otherwise.
     */
    private static final int NONE = 0;
    private static final int CREATE_LINE = 1;
    private static final int REMOVE_LINE = 2;

    /**
     * Holds the order items and serves every insert, removal and line count read, so it must be
     * set before touch events arrive: onTouchEvent asks it for the line count on each event.
     */
    private ItemListener itemListener;
    int mode = NONE;
    /**
     * Adapter index of the line row being stretched: null until the first insert, and -1 after a
     * double tap, which matches no adapter index.
     */
    private Integer position = null;
    private View extensible;
    /**
     * Full height in pixels that a stretched line row may reach and that fixViewsHeight gives
     * every other line row.
     */
    private float itemHeight;
    /**
     * Finger travel already added to the row height in this gesture, so each ACTION_MOVE adds only
     * the new part.
     */
    private float previousAboveDiffSpan = 0;
    private float previousBelowDiffSpan = 0;
    /**
     * Finger Y values at ACTION_POINTER_DOWN, sorted so that the upper value is never greater than
     * the lower one.
     */
    private float aboveFingerPosition;
    private float belowFingerPosition;
    private int scrollPosition = 0;
    /**
     * Set once the stretched row is within 10 pixels of itemHeight; read when a finger lifts to
     * decide whether the line stays.
     */
    private boolean validItemInsert = false;
    /**
     * Adapter index of the first line found between the fingers, passed on to
     * onLineRemovedWithPinch.
     */
    private int linePositionToRemove = -1;

    /**
     * Y of the latest touch event, stored before the gesture detector runs so that onDoubleTap can
     * find the tapped row.
     */
    private float lastPointerY = -1;
    /**
     * A double tap inserts a line at full size directly after the tapped row, with no stretching;
     * for example, a tap on row 3 adds the line at index 4.
     */
    private GestureDetector gestureDetector = new GestureDetector(new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onDoubleTap(MotionEvent e) {
            super.onDoubleTap(e);

            // Scans visible rows up to but not including the last visible one, so row i + 1 always
            // has an item to check.
            for (int i = getFirstVisiblePosition(); i < getLastVisiblePosition(); i++) {
                View child = getChildAt(i - getFirstVisiblePosition());
                float listitemheight = child.getHeight();

                // The row's top in the list, where the finger positions are measured too.
                float itemy = child.getTop();

                // The bound reaches one pixel past the row's bottom, so a tap on the edge between
                // two rows matches both, and the upper one is tried first.
                if (lastPointerY >= itemy && lastPointerY <= itemy + listitemheight + 1) {
                    if (!((OrderItem) getItemAtPosition(i + 1)).isLine()
                            && !((OrderItem) getItemAtPosition(i)).isLine()
                            && itemListener.getActualLineId() < 4) {

                        int actualLineId = itemListener.getActualLineId();

                        OrderItem line = OrderItem.createDefaultLineItem(false);
                        // The new line takes the id after the current one, and the check below 4
                        // keeps that id at 4 or less.
                        line.setLineId(actualLineId + 1);
                        line.setFlagged(false);
                        position = -1;
                        itemListener.onAddItem(i + 1, line);
                        itemHeight = ScreenUtils.convertDpToPixel(20);
                        ((GestureListViewAdapter) getAdapter()).notifyDataSetChanged();
                        itemListener.getItem(0);
                        invalidate();
                        return true;
                    }
                }
            }
            return false;
        }

    });

    /**
     * The scroll listener publishes whether a finger is scrolling the list through the static
     * LinerFragment.isPinch: true on touch scroll, false once idle, and unchanged during a fling.
     */
    public MyDragSortListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE) {
                    LinerFragment.isPinch = false;
                } else if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
                    LinerFragment.isPinch = true;
                }
            }
        });
    }

    public void setItemListener(ItemListener itemListener) {
        this.itemListener = itemListener;
    }

    /**
     * Resets every row that has a view, except the stretched one: line rows get itemHeight and the
     * others wrap their content. getChildAt gives null for rows off screen, so only laid-out rows
     * change.
     */
    private void fixViewsHeight() {
        for (int i = 0; i < getAdapter().getCount(); i++) {
            View child = getChildAt(i - getFirstVisiblePosition());
            if (i != position && child != null) {
                if (((OrderItem) getItemAtPosition(i)).isLine()) {
                    // Modify the views actual size to the size specified by itemHeight
                    child.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) itemHeight));
                } else {
                    child.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                }
            }
        }
    }

    /**
     * Runs this view's gesture handling on every event, even those headed for children. It claims
     * the event only when both that handling and the ListView's own touch handling return true.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        boolean handled = onTouchEvent(event);
        return super.onTouchEvent(event) & handled;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        lastPointerY = event.getY();

        boolean isDoubleTap = gestureDetector.onTouchEvent(event);

        // getActualLineId serves as the number of lines so far; from 4 on, every gesture below is
        // ignored.
        int lineCount = itemListener.getActualLineId();

        // Events with three or more pointers, and events the detector takes as a double tap, never
        // reach the gesture switch.
        if (event.getPointerCount() > 2) {
            return false;
        }

        if (lineCount >= 4) {
            return false;
        }

        if (isDoubleTap) {
            return false;
        }

        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                break;

            case MotionEvent.ACTION_POINTER_DOWN:
                float firstPointerY = event.getY(0);
                float secondPointerY = event.getY(1);

                scrollPosition = getScrollY();
                // The travel counted by ACTION_MOVE starts anew with each gesture.
                previousAboveDiffSpan = 0;
                previousBelowDiffSpan = 0;

                // Orders the fingers by height, so the upper and lower roles do not depend on
                // which finger touched first.
                if (firstPointerY < secondPointerY) {
                    aboveFingerPosition = firstPointerY;
                    belowFingerPosition = secondPointerY;
                } else {
                    aboveFingerPosition = secondPointerY;
                    belowFingerPosition = firstPointerY;
                }
                // TODO kijavítani a 20-at
                itemHeight = ScreenUtils.convertDpToPixel(20);

                // Fingers closer than 50 pixels start nothing; for example, fingers at 200 and 240
                // set mode NONE.
                if ((belowFingerPosition - aboveFingerPosition) > 50) {

                    int aboveExtendableChildPosition = -1;
                    int bottomExtendableChildPosition = -1;

                    // Finds the row under each finger, with the same one-pixel tolerance as the
                    // double tap.
                    for (int i = getFirstVisiblePosition(); i < getLastVisiblePosition(); i++) {
                        View child = getChildAt(i - getFirstVisiblePosition());
                        float listitemheight = child.getHeight();

                        // The row's top in the list, where the finger positions are measured too.
                        float itemy = child.getTop();
                        if ((itemy <= belowFingerPosition) && (belowFingerPosition <= itemy + listitemheight + 1))
                            bottomExtendableChildPosition = i;
                        if ((itemy <= aboveFingerPosition) && (aboveFingerPosition <= itemy + listitemheight + 1))
                            aboveExtendableChildPosition = i;
                    }

                    // If the lower finger is below every scanned row, the last visible row is used
                    // instead.
                    if (bottomExtendableChildPosition == -1) {
                        bottomExtendableChildPosition = getLastVisiblePosition();
                    }

                    // ELKEZDŐDIK A SOR LETÖRLÉS
                    // Ha a két ujj között találunk vonalat akkor eltávolítjuk a vonalat

                    boolean found = false;

                    // Checks rows from the upper finger's row up to, but not including, the lower
                    // finger's row, and marks the first line found.
                    for (int i = aboveExtendableChildPosition; i < bottomExtendableChildPosition; i++) {

                        if (getItemAtPosition(i) != null && ((OrderItem) getItemAtPosition(i)).isLine()) {
                            linePositionToRemove = i;
                            found = true;
                            break;
                        }
                    }


                    // With no line between the fingers, a new line goes right after the row under
                    // the midpoint. For example, fingers at 200 and 300 give a midpoint of 250. It
                    // is skipped if that row or the next one is already a line.
                    if (!found) {
                        boolean lineInserted = false;
                        for (int i = getFirstVisiblePosition(); i < getLastVisiblePosition(); i++) {

                            View child = getChildAt(i - getFirstVisiblePosition());
                            float listitemheight = child.getHeight();

                            // The row's top in the list, where the finger positions are measured too.
                            float itemy = child.getTop();
                            if ((itemy <= aboveFingerPosition + (belowFingerPosition - aboveFingerPosition) / 2) && (aboveFingerPosition + (belowFingerPosition - aboveFingerPosition) / 2 <= itemy + listitemheight + 1)) {

                                OrderItem newLine;
                                if (!((OrderItem) getItemAtPosition(i)).isLine()) {
                                    if (!((OrderItem) getItemAtPosition(i + 1)).isLine()) {
                                        newLine = OrderItem.createDefaultLineItem(true);
                                        newLine.setLineId(lineCount + 1);
                                        // Remembers the new row so that ACTION_MOVE can stretch
                                        // it.
                                        position = i + 1;
                                        itemListener.onAddItem(i + 1, newLine);
                                        ((GestureListViewAdapter) getAdapter()).notifyDataSetChanged();
                                        lineInserted = true;
                                    }
                                }
                            }
                        }

                        if (!lineInserted) {
                            mode = NONE;
                        } else {
                            mode = CREATE_LINE;
                        }
                    } else {
                        mode = REMOVE_LINE;
                    }
                    // The spread is consumed here and never reaches the return false at the end.
                    return true;
                } else {
                    mode = NONE;
                }
                break;
            case MotionEvent.ACTION_MOVE:

                // Runs only after a line was inserted at ACTION_POINTER_DOWN; it reads pointer 1,
                // so two fingers must be down.
                if (mode == CREATE_LINE && position != null) {
                    extensible = getChildAt(position - getFirstVisiblePosition());
                    float newUpperY = event.getY(0);
                    float newLowerY = event.getY(1);

                    // The fingers may have crossed, so the pair is sorted again before it is
                    // compared with the start positions.
                    if (newUpperY >= newLowerY) {
                        float temp = newUpperY;
                        newUpperY = newLowerY;
                        newLowerY = temp;
                    }

                    ListView.LayoutParams params = (ListView.LayoutParams) extensible.getLayoutParams();
                    int height = params.height;

                    // The upper finger counts only while it is above its start and still below the
                    // list's top edge.
                    if (aboveFingerPosition > newUpperY && newUpperY > 0) {
                        // Adds only the travel since the previous move. For example, an upper
                        // finger that started at 300 and is now at 290, with 0 counted before,
                        // adds 10 pixels and records 10. Travel that would reach itemHeight sets
                        // the height to itemHeight.
                        if ((int) (aboveFingerPosition - newUpperY - previousAboveDiffSpan) + height < itemHeight) {
                            height += (int) (aboveFingerPosition - newUpperY - previousAboveDiffSpan);
                            previousAboveDiffSpan = aboveFingerPosition - newUpperY;

                        } else {
                            height = (int) itemHeight;
                            previousAboveDiffSpan = aboveFingerPosition - newUpperY;
                        }

                    }

                    // The lower finger counts only while it is below where it started.
                    if (newLowerY > belowFingerPosition) {
                        if ((int) (newLowerY - belowFingerPosition - previousBelowDiffSpan) + height <= itemHeight) {
                            height += (int) (newLowerY - belowFingerPosition - previousBelowDiffSpan);
                            previousBelowDiffSpan = newLowerY - belowFingerPosition;

                        } else {
                            // Simplifies to itemHeight: with height 30, new travel 20 and
                            // itemHeight 40 it gives 20 - (30 + 20 - 40) + 30 = 40.
                            height = (int) ((int) (newLowerY - belowFingerPosition - previousBelowDiffSpan) - (height + (int) (newLowerY - belowFingerPosition - previousBelowDiffSpan) - itemHeight) + height);
                            previousBelowDiffSpan = newLowerY - belowFingerPosition;
                        }
                    }

                    // The row is never given a height below one pixel.
                    if (height <= 0) {
                        height = 1;
                    }

                    // For example, with itemHeight 60 a height of 50 or more counts as a valid
                    // insert.
                    if (height >= itemHeight - 10) {
                        validItemInsert = true;
                    } else {
                        validItemInsert = false;
                    }

                    params.height = height;
                    extensible.setLayoutParams(params);
                    getScrollY();
                    // On each move, resizes the other visible rows: line rows to itemHeight and
                    // the rest to their content.
                    fixViewsHeight();
                    return true;
                }
                break;

            // The first finger to lift ends the gesture. A stretched line close to full size is
            // kept and unflagged; a shorter one is removed from the data.
            case MotionEvent.ACTION_POINTER_UP:
                if (mode == CREATE_LINE && position != null) {
                    mode = NONE;
                    if (validItemInsert) {
                        itemListener.getItem(position).setFlagged(false);
                        ((GestureListViewAdapter) getAdapter()).notifyDataSetChanged();
                        validItemInsert = false;
                    } else {
                        itemListener.onRemoveItem(position);
                    }
                    fixViewsHeight();
                    return true;
                }

                if (mode == REMOVE_LINE) {
                    // The line is reported for removal only if the fingers ended closer than they
                    // started; for example, a start gap of 100 pixels and an end gap of 80 removes
                    // it.
                    if (Math.abs(event.getY(0) - event.getY(1)) < (belowFingerPosition - aboveFingerPosition)) {

                        // TODO MI LEGYEN MAJD HA RÁÉRT EGY VONAL
                        itemListener.onLineRemovedWithPinch(linePositionToRemove);
                    }
                }
                mode = NONE;
                break;
        }
        // Events that neither start nor continue a gesture return false.
        return false;
    }

}
