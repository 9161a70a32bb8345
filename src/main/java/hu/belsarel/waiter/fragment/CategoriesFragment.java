/*
 * Lets the waiter walk a tree of menu categories in a grid and add menu items from it to the
 * current order. categoryGroups maps a parent category id to its children, with ROOT_CATEGORY_ID
 * as the top level, and categoryMap maps an id to its category; actualRoot holds the category
 * whose contents are shown, or null at the top. Choosing a category shows its children, or the
 * menu items filed under it when it has none; the up key climbs one level, and the switch key
 * hands the adapter's selected items to the menu screen. onCreateView must read the argument map
 * before initData, because the adapter is built with it.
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
import hu.belsarel.waiter.adapter.CategoryGridAdapter;
import hu.belsarel.waiter.enums.DialogEnum;
import hu.belsarel.waiter.event.BusEventResultTypeEnum;
import hu.belsarel.waiter.event.BusEventTypeEnum;
import hu.belsarel.waiter.helpers.AnalyticsHelper;
import hu.belsarel.waiter.helpers.EventBusHelper;
import hu.belsarel.waiter.interfaces.CategoryListener;
import hu.belsarel.waiter.interfaces.MenuListener;
import hu.belsarel.waiter.pojo.CategoryItem;
import hu.belsarel.waiter.pojo.MenuItem;
import hu.belsarel.waiter.pojo.OrderItem;
import hu.belsarel.waiter.utils.AppConf;
import hu.belsarel.waiter.utils.NotificationUtil;
import hu.belsarel.waiter.utils.UIUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CategoriesFragment extends BaseFragment {

    private static final String MAP = "map";
    public static final String TAG = "fragment.CategFragment";

    @InjectView(R.id.Category_List_GV)
    GridView mCategoryListGV;

    @InjectView(R.id.Category_Keyboard_KV)
    KeyboardView mCategoryKeyboardKV;

    private CategoryGridAdapter mCategoryGridAdapter;

    public boolean visibleToUser;

    /**
     * onKey compares a key's primary code with these two values and ignores any other code.
     */
    private static final int KEYCODE_SWITCH = 102;

    private static final int KEYCODE_UP = 101;

    /**
     * Key in categoryGroups for the top-level categories, which resetData shows.
     */
    public static final Integer ROOT_CATEGORY_ID = -1;

    /**
     * Static, so it is shared by every instance and replaced each time any instance builds its
     * view from its arguments.
     */
    private static Map selectedMap;

    private HashMap<Integer, List<CategoryItem>> categoryGroups;

    private HashMap<Integer, CategoryItem> categoryMap;

    private List<MenuItem> originalMenuItems;

    /**
     * Refilled in place by updateRootItem, so the adapter is always given this same list instance.
     */
    private List<MenuItem> menuListItems = new ArrayList<>();

    private CategoryItem actualRoot = null;

    public CategoriesFragment() {
    }

    private void initData() {
        categoryGroups = WaiterApplication.getDataUtil().getCategoryGroups();
        categoryMap = WaiterApplication.getDataUtil().getCategoryIdMap();

        originalMenuItems = new ArrayList<>(WaiterApplication.getDataUtil().getMenu().values());

        // The adapter and its listeners are built once per fragment instance; later calls only
        // reload the data and return the grid to the top level.
        if (mCategoryGridAdapter == null) {
            mCategoryGridAdapter = new CategoryGridAdapter(getActivity(), selectedMap, new MenuListener() {
                @Override
                public void onMenuItemSelected(MenuItem menuItem, int quantity) {

                    // create order item and add to list
                    OrderItem orderItem = new OrderItem(menuItem.getItem());

                    if (menuItem.getItem().getDefaultSideDishId() != null) {
                        orderItem.setSideDishId(menuItem.getItem().getDefaultSideDishId());
                    }

                    // The item is still added to the order below, after the detail screen has been
                    // opened.
                    if (menuItem.getItem().isInstantDetail()) {
                        ((BaseFragmentActivity) getActivity())
                                .openFragment("fragment.ItemDetailFragment", orderItem);
                    }

                    // The upselling dialog shows only for an item with a message that had a count
                    // of 0 before this pick.
                    if (orderItem.getMenuItem().getUpsellingMessage() != null && quantity == 0) {
                        UIUtil.showDialog(getActivity(),
                                getChildFragmentManager(),
                                DialogEnum.WARNING,
                                false,
                                getString(R.string.recommendation),
                                orderItem.getMenuItem().getUpsellingMessage(),
                                getString(R.string.ok));
                    }

                    WaiterApplication.getDataUtil().addOrderItem(orderItem);

                    NotificationUtil.clickNotification(getActivity());

                    // Posted after the item is stored, so a handler of BR_ORDER_ADDED finds it
                    // already in the data util.
                    EventBusHelper.PostDefault(TAG, BusEventTypeEnum.BR_ORDER_ADDED, BusEventResultTypeEnum.ACTION);
                }
            }, new CategoryListener() {
                @Override
                public void onCategoryItemSelected(CategoryItem item) {
                    updateRootItem(item);
                }
            });
        }

        // Needs the adapter and categoryGroups set above; it clears actualRoot and shows the
        // top-level categories.
        resetData();

        mCategoryListGV.setAdapter(mCategoryGridAdapter);
    }

    private void setupKeyBoard() {

        Keyboard keyBoard = new Keyboard(getActivity(), R.xml.categorykeyboard);
        mCategoryKeyboardKV.setKeyboard(keyBoard);

        // With previews off, pressing a key shows no popup above it.
        mCategoryKeyboardKV.setPreviewEnabled(false);
        mCategoryKeyboardKV.setOnKeyboardActionListener(new KeyboardView.OnKeyboardActionListener() {

            @Override
            public void onPress(int primaryCode) {
            }

            @Override
            public void onRelease(int primaryCode) {
            }

            // onKey() provides the key codes for each key
            @Override
            public void onKey(int primaryCode, int[] keyCodes) {
                // The switch key closes this fragment and opens the menu screen with the items
                // selected so far in the adapter.
                if (primaryCode == KEYCODE_SWITCH) {
                    ((BaseFragmentActivity) getActivity()).closeFragment(CategoriesFragment.TAG);
                    ((BaseFragmentActivity) getActivity()).
                            openFragment("fragment.MenuFragment", getCategoryGridAdapter(CategoriesFragment.this).getSelectedItems());
                } else if (primaryCode == KEYCODE_UP) {
                    moveUp();
                }
            }

            @Override
            public void onText(CharSequence text) {
            }

            @Override
            public void swipeLeft() {
            }

            @Override
            public void swipeRight() {
            }

            @Override
            public void swipeDown() {
            }

            @Override
            public void swipeUp() {
            }
        });
    }

    /**
     * Static accessor that the keyboard listener uses to reach the adapter of the enclosing
     * fragment.
     */
    public static CategoryGridAdapter getCategoryGridAdapter(CategoriesFragment fragment) {

        return fragment.mCategoryGridAdapter;
    }

    /**
     * Example: when category 7, whose pid is 3, is shown and a group exists for 3, the grid shows
     * the children of 3 (7 and its siblings) and actualRoot becomes category 3. If actualRoot is
     * null, or no group exists for its pid, the top level is shown instead. When categoryMap has
     * no entry for the pid, actualRoot becomes null, so the next press also resets.
     */
    public void moveUp() {
        if (actualRoot != null && categoryGroups.containsKey(actualRoot.getPid())) {
            mCategoryGridAdapter.setListItems(categoryGroups.get(actualRoot.getPid()));
            actualRoot = categoryMap.get(actualRoot.getPid());
        } else if (actualRoot == null) {
            resetData();
        } else if (!categoryGroups.containsKey(actualRoot.getPid())) {
            resetData();
        }
    }

    /**
     * The map travels in the arguments under MAP, so it survives re-creation of the fragment;
     * onCreateView reads it back from there.
     */
    public static CategoriesFragment newInstance(HashMap<Integer, Integer> map) {

        CategoriesFragment fragment = new CategoriesFragment();
        Bundle args = new Bundle();
        args.putSerializable(MAP, map);
        fragment.setArguments(args);

        return fragment;
    }

    /*****************************************************************************
     *
     *      Overrided methods
     *
     *****************************************************************************/

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (container == null) {
            return null;
        }

        View rootView = inflater.inflate(R.layout.fragment_categories, container, false);

        // Binding must come before the steps below, which all use mCategoryListGV or
        // mCategoryKeyboardKV.
        ButterKnife.inject(this, rootView);

        AppConf.putIsCategoryFragment(true);

        // Cast back to the HashMap stored by newInstance; it must be set before initData creates
        // the adapter.
        selectedMap = (HashMap<Integer, Integer>) getArguments().getSerializable(MAP);

        mCategoryListGV.setNumColumns(AppConf.getMenuGridColumnCount());

        setupKeyBoard();

        initData();

        visibleToUser = true;

        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // This returns to the top-level categories, so actualRoot is null on the next attach. A
        // fragment that never built its view has nothing to reset.
        if (mCategoryGridAdapter != null) {
            resetData();
        }
    }

    /*****************************************************************************
     *
     *      Public functions
     *
     *****************************************************************************/

    @Override
    public void onFragmentComeToVisible() {
        AnalyticsHelper.ReportAppView("Categories");

        visibleToUser = true;
    }

    /*****************************************************************************
     *
     *      Actions
     *
     *****************************************************************************/

    @OnTouch(R.id.categories_slide_button)
    public boolean onSlideTouch() {
        // The flag lets one touch gesture remove the full-screen fragment only once; it is set
        // true again on create and whenever the fragment becomes visible.
        if (visibleToUser) {
            visibleToUser = false;
            ((MainFragmentActivity) getActivity()).removeFullScreenFragment();
        }

        // Returning true consumes every touch event on the slide button.
        return true;
    }

    /*****************************************************************************
     *
     *      Callbacks
     *
     *****************************************************************************/

    public void resetData() {
        actualRoot = null;

        // If no group exists under ROOT_CATEGORY_ID, the adapter is given null.
        mCategoryGridAdapter.setListItems(categoryGroups.get(ROOT_CATEGORY_ID));
    }

    public void updateRootItem(CategoryItem rootItem) {
        actualRoot = rootItem;

        // A null result means the category has no subcategories, so it is treated as a leaf.
        List<CategoryItem> children = categoryGroups.get(rootItem.getCid());

        if (children == null) {
            menuListItems.clear();
            for (MenuItem menuItem : originalMenuItems) {
                // intValue compares the numeric values; comparing the Integer objects with ==
                // could report equal ids as unequal outside the -128 to 127 range that Integer
                // caches.
                if (menuItem.getItem().getCategoryId().intValue() == rootItem.getCid().intValue()) {
                    menuListItems.add(menuItem);
                }
            }
            // Example: picking category 12 with no group lists each menu item whose category id is
            // 12, in the order of the menu map's values.
            mCategoryGridAdapter.setMenuListItems(menuListItems);
        } else {
            mCategoryGridAdapter.setListItems(children);
        }
    }
}
