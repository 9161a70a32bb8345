// Stand-in for the HListView library's AdapterView (it.sephiroth.android.library.widget): the base
// of HListView, holding its item click and long click listeners.
package it.sephiroth.android.library.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;

public abstract class AdapterView<T extends Adapter> extends ViewGroup {

    public interface OnItemClickListener {
        void onItemClick(AdapterView<?> parent, View view, int position, long id);
    }

    public interface OnItemLongClickListener {
        boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id);
    }

    private OnItemClickListener onItemClickListener;
    private OnItemLongClickListener onItemLongClickListener;

    public AdapterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public abstract void setAdapter(T adapter);

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        onItemLongClickListener = listener;
    }

    /**
     * Reports a tap on the item view at the adapter position; false when no listener is set.
     */
    protected boolean performItemClick(View view, int position, long id) {
        if (onItemClickListener == null) {
            return false;
        }
        // The library's AdapterView, like Android's, plays the click sound before it calls the
        // listener; this stub plays no sound.
        onItemClickListener.onItemClick(this, view, position, id);
        return true;
    }

    /**
     * Reports a long tap; the listener's answer says whether it was consumed.
     */
    protected boolean performItemLongClick(View view, int position, long id) {
        return onItemLongClickListener != null
                && onItemLongClickListener.onItemLongClick(this, view, position, id);
    }
}
