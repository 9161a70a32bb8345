/*
 * Shows the menu as a grid filtered by an on-screen keyboard and turns a tapped menu item into an
 * order item. `onCreateView` reads the selection map from the arguments, builds the keyboard
 * chosen in settings, then fills the grid. Each key press extends, trims or clears a search string
 * that is passed to the adapter's filter. Tapping an item adds it to the order data, may open its
 * detail screen or show an upselling hint, and posts BR_ORDER_ADDED on the event bus. The cancel
 * key replaces this screen with the category screen, handing over the adapter's selected items.
 */
package hu.belsarel.waiter.fragment;

import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnTouch;

import hu.belsarel.waiter.R;
import hu.belsarel.waiter.WaiterApplication;
import hu.belsarel.waiter.activity.BaseFragmentActivity;
import hu.belsarel.waiter.activity.MainFragmentActivity;
import hu.belsarel.waiter.adapter.MenuGridAdapter;
import hu.belsarel.waiter.enums.DialogEnum;
import hu.belsarel.waiter.event.BusEventResultTypeEnum;
import hu.belsarel.waiter.event.BusEventTypeEnum;
import hu.belsarel.waiter.helpers.AnalyticsHelper;
import hu.belsarel.waiter.helpers.EventBusHelper;
import hu.belsarel.waiter.interfaces.MenuListener;
import hu.belsarel.waiter.pojo.MenuItem;
import hu.belsarel.waiter.pojo.OrderItem;
import hu.belsarel.waiter.utils.AppConf;
import hu.belsarel.waiter.utils.NotificationUtil;
import hu.belsarel.waiter.utils.UIUtil;
import hu.belsarel.waiter.widget.DefaultKeyListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MenuFragment extends BaseFragment {
    public static final String TAG = "fragment.MenuFragment";

    /**
     * Set true when the view is created or shown; cleared by the slide button, so
     * `removeFullScreenFragment` runs once per showing.
     */
    public boolean visible;
    /**
     * Key code 100 trims, 101 clears and 102 cancels. Codes below 10 are digits, and any other
     * code is taken as a character.
     */
    private static final int KEYCODE_BACKSPACE = 100;
    private static final int KEYCODE_CLEAR = 101;
    private static final int KEYCODE_CANCEL = 102;

    private static final String MAP = "map";
    private MenuGridAdapter mMenuGridAdapter;
    /**
     * Static, so it is shared by all instances; each `onCreateView` overwrites it, but it reaches
     * the adapter only when the adapter is first built.
     */
    private static Map selectedMap;
    private String searchExpression;
    /**
     * After an item is picked, the next digit or character key starts a new search instead of
     * appending.
     */
    private boolean orderItemPicked = false;


    @InjectView(R.id.Menu_Keyboard_KV)
    KeyboardView mMenuKeyboardKV;
    @InjectView(R.id.Menu_List_GV)
    GridView mMenuListGV;

    /**
     * The map is stored serialized under MAP and read back in `onCreateView`.
     */
    public static MenuFragment newInstance (HashMap<Integer, Integer> map){
        MenuFragment f = new MenuFragment();
        Bundle b = new Bundle();
        b.putSerializable(MAP,map);
        f.setArguments(b);
        return f;
    }

    private void reloadData() {
        HashMap<Integer, MenuItem> menu = WaiterApplication.getDataUtil().getMenu();
        ArrayList<MenuItem> items = new ArrayList<>(menu.values());
        // The adapter is built once per fragment instance; later calls reuse it with its original
        // data and selection map and only reattach it to the grid.
        if (mMenuGridAdapter == null) {
            mMenuGridAdapter = new MenuGridAdapter(getActivity(), items, selectedMap, new MenuListener() {
                @Override
                public void onMenuItemSelected(MenuItem menuItem, int pcs) {
                    AnalyticsHelper.ReportEvent("Menu", "Menu_item_tapped");
                    OrderItem item = new OrderItem(menuItem.getItem());
                    if (menuItem.getItem().getDefaultSideDishId() != null)
                        item.setSideDishId(menuItem.getItem().getDefaultSideDishId());
                    // Instant-detail items open the detail screen but are still added to the order
                    // below.
                    if (menuItem.getItem().isInstantDetail()) {
                        mMenuKeyboardKV.closing();
                        ((BaseFragmentActivity)getActivity()).openFragment("fragment.ItemDetailFragment",item);

                    }
                    // The recommendation dialog appears only when `pcs` is 0.
                    if (item.getMenuItem().getUpsellingMessage()!= null && pcs == 0)    {
                        UIUtil.showDialog(getActivity(),getChildFragmentManager(), DialogEnum.WARNING,false,getString(R.string.recommendation),item.getMenuItem().getUpsellingMessage(),getString(R.string.ok));

                    }
                    WaiterApplication.getDataUtil().addOrderItem(item);
                    NotificationUtil.clickNotification(getActivity());
                    orderItemPicked = true;
                    EventBusHelper.PostDefault(TAG, BusEventTypeEnum.BR_ORDER_ADDED, BusEventResultTypeEnum.ACTION);
                }
            });
        }
        mMenuListGV.setAdapter(mMenuGridAdapter);
    }

    private void setupKeyBoard()    {
        Keyboard keyboard = new Keyboard(getActivity(), AppConf.isT9KeyboardEnabled() ? R.xml.waiterkeyboard_t9 : R.xml.waiterkeyboard_qwertz);
        mMenuKeyboardKV.setKeyboard(keyboard);
        mMenuKeyboardKV.setPreviewEnabled(false);
        mMenuKeyboardKV.setOnKeyboardActionListener(new DefaultKeyListener(){
            @Override
            public void onKey(int primaryCode, int[] keyCodes) {
                if (primaryCode < 10)  {
                    if (orderItemPicked) {
                        searchExpression = "";
                        mMenuGridAdapter.resetData();
                    }
                    // Digits are appended as decimal text; e.g. search "1" plus key 2 gives "12".
                    searchExpression += primaryCode;
                    mMenuGridAdapter.getFilter().filter(searchExpression);
                } else if (primaryCode == KEYCODE_BACKSPACE)  {
                    // Drops the last character; an empty search stays empty. The adapter data is
                    // reset before filtering with the shorter string.
                    searchExpression = searchExpression.substring(0, Math.max(0, searchExpression.length() - 1));
                    mMenuGridAdapter.resetData();
                    mMenuGridAdapter.getFilter().filter(searchExpression);
                } else if (primaryCode == KEYCODE_CLEAR)  {
                    searchExpression = "";
                    mMenuGridAdapter.resetData();
                    mMenuGridAdapter.getFilter().filter(searchExpression);
                }  else if (primaryCode == KEYCODE_CANCEL)  {
                    // Cancel clears the filter, closes this fragment and opens the category
                    // fragment with the adapter's selected items.
                    searchExpression = "";
                    mMenuGridAdapter.getFilter().filter(searchExpression);
                    ((BaseFragmentActivity)getActivity()).closeFragment(MenuFragment.TAG);
                    ((BaseFragmentActivity)getActivity()).openFragment("fragment.CategFragment",mMenuGridAdapter.getSelectedItems());
                } else {
                    if (orderItemPicked) {
                        searchExpression = "";
                        mMenuGridAdapter.resetData();
                    }
                    // The code is taken as a character; e.g. code 65 appends "A".
                    searchExpression += Character.toString((char)primaryCode);
                    mMenuGridAdapter.getFilter().filter(searchExpression);
                }
                // Cleared after every key, so only the first key after a pick starts a new search.
                orderItemPicked = false;
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (container == null) {
            return null;
        }
        View root = inflater.inflate(R.layout.fragment_menu, container, false);
        ButterKnife.inject(this, root);
        AppConf.putIsCategoryFragment(false);
        // Requires arguments built by `newInstance`; an unchecked cast turns the serialized map
        // back into a `HashMap`.
        selectedMap = (HashMap) getArguments().getSerializable(MenuFragment.MAP);

        mMenuListGV.setNumColumns(AppConf.getMenuGridColumnCount());

        // Emptied before the keyboard is set up so the first key appends to an empty string.
        searchExpression = "";
        setupKeyBoard();
        reloadData();
        visible=true;
        return root;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        searchExpression = "";
        // Clears the search and the adapter's filter when the fragment detaches.
        mMenuGridAdapter.resetData();
        mMenuGridAdapter.getFilter().filter(searchExpression);
    }

    @Override
    public void onFragmentComeToVisible() {
        AnalyticsHelper.ReportAppView("Menu");
        visible=true;
    }
    @OnTouch(R.id.menu_slide_button)
    public boolean onSlideTouch()  {
        // Only the first touch while visible removes the full-screen fragment; later touches just
        // return true.
        if (visible)    {
            visible = false;
            ((MainFragmentActivity)getActivity()).removeFullScreenFragment();
        }
        return true;
    }
}
