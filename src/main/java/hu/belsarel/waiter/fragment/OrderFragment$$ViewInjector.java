/*
 * Binds the views of an OrderFragment layout to the fragment's fields and routes their input back
 * to the fragment. inject looks up each view by id in source, stores it in the matching field and
 * attaches a listener that calls the fragment's handler. reset clears the same fields, so both
 * methods must stay in step with OrderFragment's fields and handlers.
 */
package hu.belsarel.waiter.fragment;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import hu.belsarel.waiter.R;
import hu.belsarel.waiter.widget.ButtonPlus;

public class OrderFragment$$ViewInjector
{
    /**
     * findRequiredView fails with the given description when the id is absent from source, so
     * every field is non-null once this returns.
     */
    public static void inject(ButterKnife.Finder finder, final OrderFragment target, Object source)
    {
        target.mOrderListELV = (ExpandableListView) finder.findRequiredView(source, R.id.Order_List_ELV, "field 'mOrderListELV'");
        View view = finder.findRequiredView(source, R.id.Order_Settings_BP, "field 'mOrderSettingsBP' and method 'openSettings'");
        target.mOrderSettingsBP = (ButtonPlus) view;
        // DebouncingOnClickListener drops a click that arrives right after another one, so a quick
        // double tap reaches the fragment only once.
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View view)
            {
                target.openSettings();
            }
        });
        view = finder.findRequiredView(source, R.id.Order_Menu_BP, "field 'mOrderMenuBP' and method 'onMenuButtonClicked'");
        target.mOrderMenuBP = (ButtonPlus) view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View view)
            {
                target.onMenuButtonClicked();
            }
        });
        view = finder.findRequiredView(source, R.id.Order_Send_BP, "field 'mOrderSendBP' and method 'onSendButtonClicked'");
        target.mOrderSendBP = (ButtonPlus) view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View view)
            {
                target.onSendButtonClicked();
            }
        });
        view = finder.findRequiredView(source, R.id.order_slide_button, "field 'orderSlideButton' and method 'onSlideTouch'");
        target.orderSlideButton = (ImageView) view;
        // The result comes from onSlideTouch, which returns true, so every touch on the slide
        // button is consumed.
        view.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View touchedView, MotionEvent event)
            {
                return target.onSlideTouch();
            }
        });
    }

    /**
     * Nulls all five view fields so the fragment stops referring to views it no longer shows.
     */
    public static void reset(OrderFragment target)
    {
        target.mOrderListELV = null;
        target.mOrderSettingsBP = null;
        target.mOrderMenuBP = null;
        target.mOrderSendBP = null;
        target.orderSlideButton = null;
    }
}
