/*
 * Binds the split fragment's expandable order list and send button from a root view, failing when
 * either view is missing, and sets both references back to null in reset.
 */
package hu.belsarel.waiter.fragment;

import android.widget.ExpandableListView;

import butterknife.ButterKnife;

import hu.belsarel.waiter.R;
import hu.belsarel.waiter.widget.ButtonPlus;

public class OrderSplitFragment$$ViewInjector
{
    public static void inject(ButterKnife.Finder finder, OrderSplitFragment target, Object source)
    {
        target.mOrderListELV = ((ExpandableListView)finder.findRequiredView(source, R.id.Order_List_ELV, "field 'mOrderListELV'"));
        target.OrderSplitSendBP = ((ButtonPlus)finder.findRequiredView(source, R.id.OrderSplit_Send_BP, "field 'OrderSplitSendBP'"));
    }

    /**
     * Called once the view is torn down, so the fragment keeps no references to destroyed views.
     */
    public static void reset(OrderSplitFragment target)
    {
        target.mOrderListELV = null;
        target.OrderSplitSendBP = null;
    }
}
