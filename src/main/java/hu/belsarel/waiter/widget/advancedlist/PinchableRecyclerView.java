/*
 * Extends a RecyclerView so that pinches and double taps become positions between items, which are
 * passed to the registered listeners. Both gesture detectors receive events from
 * onInterceptTouchEvent and onTouchEvent; while a scale gesture runs, the view claims those events
 * and refuses to scroll. At scale begin, the focus Y picks pinchTarget. Each onScale then reports
 * the change in vertical finger span for it, and onScaleEnd reports the end and clears it. Targets
 * are found only with a LinearLayoutManager; with any other layout manager, no listener is called.
 */
package hu.belsarel.waiter.widget.advancedlist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class PinchableRecyclerView extends RecyclerView {
    public interface OnListPinchListener {
        // Delta is the previous vertical span minus the current one
        void onPinch(int target, int delta);

        /**
         * Called once when the scale gesture ends, with the same target as the onPinch calls
         * before it.
         */
        void onPinchFinished(int target);
    }

    public interface OnListDoubleTapListener {
        /**
         * The target follows the same nearest-boundary rule as the pinch target.
         */
        void onDoubleTap(int target);
    }

    private GestureDetector gestureDetector;

    private ScaleGestureDetector scaleGestureDetector;
    /**
     * Boundary position of the running pinch, or -1 when no pinch runs or no row lay under its
     * focus.
     */
    private int pinchTarget = -1;
    private OnListPinchListener listPinchListener;
    private OnListDoubleTapListener listDoubleTapListener;

    private void init(Context context) {
        scaleGestureDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.OnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                detector.getCurrentSpan();
                if(pinchTarget != -1 && listPinchListener != null) {
                    // For example, a vertical span shrinking from 300 to 290 pixels sends 10;
                    // spreading the fingers gives a negative delta, truncated toward zero.
                    listPinchListener.onPinch(pinchTarget, (int) (detector.getPreviousSpanY() - detector.getCurrentSpanY()));
                }
                return true;
            }

            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                // The target is fixed when the pinch starts; later moves of the focus point do not
                // change it.
                preparePinchTarget((int) detector.getFocusY());
                return true;
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector detector) {
                if(pinchTarget != -1 && listPinchListener != null) {
                    listPinchListener.onPinchFinished(pinchTarget);
                }
                // Cleared so that the next pinch starts without a target until onScaleBegin finds
                // one.
                pinchTarget = -1;
            }
        });

        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if(listDoubleTapListener != null && getLayoutManager() instanceof LinearLayoutManager){
                    LinearLayoutManager layoutManager = (LinearLayoutManager) getLayoutManager();
                    int first = layoutManager.findFirstVisibleItemPosition();
                    int last = layoutManager.findLastVisibleItemPosition();
                    int target = -1;

                    // Child indexes count from the first visible item, so i + first is the adapter
                    // position.
                    for(int i = 0 ; i <= last - first; i++) {
                        View child = layoutManager.getChildAt(i);
                        if (child != null && e.getY() <= child.getBottom() && child.getTop() <= e.getY()) {
                            target = i + first;
                            // A tap in the lower half of a row moves the target to the next
                            // position. For example, for a row spanning 100 to 200, a tap at 160
                            // gives the row's position plus one and a tap at 140 gives its own
                            // position.
                            if(child.getBottom() - e.getY() < e.getY() - child.getTop()) {
                                ++target;
                            }
                            break;
                        }
                    }
                    if(target != -1) {
                        listDoubleTapListener.onDoubleTap(target);
                    }
                }
                return false;
            }
        });
    }

    public PinchableRecyclerView(Context context) {
        super(context);
        init(context);
    }

    public PinchableRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PinchableRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Leaves pinchTarget unchanged when the layout manager is not linear or no visible child
     * contains y.
     */
    private void preparePinchTarget(int y) {
        if(getLayoutManager() instanceof LinearLayoutManager) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) getLayoutManager();
            int first = layoutManager.findFirstVisibleItemPosition();
            int last = layoutManager.findLastVisibleItemPosition();

            // The same nearest-boundary rule as for double taps applies, over every visible child.
            for(int i = 0 ; i <= last - first; i++) {
                View child = layoutManager.getChildAt(i);
                if (child != null && y <= child.getBottom() && child.getTop() <= y) {
                    pinchTarget = i + first;
                    if(child.getBottom() - y < y - child.getTop()) {
                        ++pinchTarget;
                    }
                    return;
                }
            }
        }
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        // A small hack: While our view is pinched, the scrolling of the RecyclerView should be stopped in order to enable it's events going through to the scaleGestureDetector.
        return !scaleGestureDetector.isInProgress() && super.canScrollHorizontally(direction);
    }

    @Override
    public boolean canScrollVertically(int direction) {
        // A small hack: While our view is pinched, the scrolling of the RecyclerView should be stopped in order to enable it's events going through to the scaleGestureDetector.
        return !scaleGestureDetector.isInProgress() && super.canScrollVertically(direction);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        // Feeding both detectors here lets a pinch that starts over a child be seen before the
        // child handles it.
        scaleGestureDetector.onTouchEvent(e);
        gestureDetector.onTouchEvent(e);
        // While a scale gesture is in progress every event is intercepted; otherwise RecyclerView
        // decides.
        return scaleGestureDetector.isInProgress() || super.onInterceptTouchEvent(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        scaleGestureDetector.onTouchEvent(e);
        gestureDetector.onTouchEvent(e);
        // While scaling, RecyclerView's own touch handling is skipped and the event still counts
        // as handled.
        return  scaleGestureDetector.isInProgress() || super.onTouchEvent(e);
    }

    public void setOnListDoubleTapListener(OnListDoubleTapListener listener) {
        this.listDoubleTapListener = listener;
    }

    public void setOnListPinchListener(OnListPinchListener listener) {
        this.listPinchListener = listener;
    }
}
