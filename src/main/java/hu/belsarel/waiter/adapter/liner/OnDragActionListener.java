/*
 * How an adapter reports that a row's drag handle was touched, passing that row's holder and its
 * item.
 */
package hu.belsarel.waiter.adapter.liner;

import androidx.recyclerview.widget.RecyclerView;

import hu.belsarel.waiter.pojo.OrderItem;

public interface OnDragActionListener {
    void onDragStarted(RecyclerView.ViewHolder holder, OrderItem orderItem);
}
