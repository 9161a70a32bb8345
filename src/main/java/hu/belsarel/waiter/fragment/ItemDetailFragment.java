/*
 * Edits one order item's options on screen and writes every change straight back into that item.
 * onCreateView reads the item from the arguments and seeds the chosen preparation mode and side
 * dish. loadPropertyLists then builds the expandable option groups and inflates the header and
 * footer, and only after that does setupUI wire their controls, since those controls are looked up
 * inside the inflated views. Each control's handler calls a matching update method that mutates
 * orderItem, so the ok button only posts an event and closes the fragment. The quantity numpad
 * keeps its state in button enablement: the one disabled button is the chosen quantity.
 */
package hu.belsarel.waiter.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import eu.inmite.android.lib.dialogs.ISimpleDialogListener;
import eu.inmite.android.lib.dialogs.SimpleDialogFragment;

import hu.belsarel.waiter.R;
import hu.belsarel.waiter.WaiterApplication;
import hu.belsarel.waiter.activity.BaseFragmentActivity;
import hu.belsarel.waiter.adapter.PropertyAdapter;
import hu.belsarel.waiter.event.BusEventResultTypeEnum;
import hu.belsarel.waiter.event.BusEventTypeEnum;
import hu.belsarel.waiter.helpers.AnalyticsHelper;
import hu.belsarel.waiter.helpers.EventBusHelper;
import hu.belsarel.waiter.interfaces.PropertyListener;
import hu.belsarel.waiter.net.jsonstruct.response.JsonStructMenuItem;
import hu.belsarel.waiter.net.jsonstruct.response.JsonStructPrepMode;
import hu.belsarel.waiter.pojo.OrderItem;
import hu.belsarel.waiter.pojo.PropertyGroupItem;
import hu.belsarel.waiter.pojo.PropertyItem;
import hu.belsarel.waiter.pojo.PropertyPrepModeItem;
import hu.belsarel.waiter.pojo.PropertySideDishItem;
import hu.belsarel.waiter.utils.AppConf;
import hu.belsarel.waiter.utils.UIUtil;
import hu.belsarel.waiter.widget.ButtonPlus;
import hu.belsarel.waiter.widget.TextViewPlus;

import java.util.ArrayList;
import java.util.HashMap;

public class ItemDetailFragment extends BaseFragment {

    /**
     * Used both as the source of the event posted on ok and as the key passed to closeFragment.
     */
    public static final String TAG = "fragment.ItemDetailFragment";

    /**
     * Argument key under which newInstance stores the OrderItem parcelable and onCreateView reads
     * it back.
     */
    public static final String BUNDLE_ORDERITEM = "OrderItem";

    /**
     * Filled by ButterKnife.inject in onCreateView; the header, footer and option groups are all
     * attached to this list.
     */
    @InjectView(R.id.ItemDetail_PropertiesContainer_LV)
    ExpandableListView mItemDetailPropertiesContainerLV;

    private PropertyAdapter adapter;

    /**
     * Inflated in loadPropertyLists and added as a non-selectable list header; the small-portion
     * views are looked up inside it.
     */
    private ViewGroup header;
    public FrameLayout smallPortionLayout;
    public CheckBox smallPortionCheckBox;
    public TextViewPlus smallPortionText;
    public TextViewPlus wishesText;

    /**
     * Holds the wishes row, ok button and quantity numpad; inflated together with the header and
     * added as a non-selectable footer.
     */
    private ViewGroup footer;
    public ButtonPlus okButton;
    /**
     * The one button that is disabled marks the chosen quantity; see onQuantitySelected and
     * getSelectedQuantity.
     */
    public ButtonPlus quantity1Button;
    public ButtonPlus quantity2Button;
    public ButtonPlus quantity3Button;
    public ButtonPlus quantity4Button;
    public ButtonPlus quantity5Button;
    public ButtonPlus quantity6Button;
    public ButtonPlus quantity7Button;
    public ButtonPlus quantity8Button;
    public ButtonPlus quantity9Button;

    /**
     * The item being edited; each update method writes into it directly.
     */
    private OrderItem orderItem;
    /**
     * Current choice ids, seeded from orderItem before loadPropertyLists uses them to pick the
     * initially selected row; null means no choice.
     */
    private Integer selectedPreparationMode;
    private Integer selectedSidedish;

    /**
     * Keeps the item in the arguments bundle, which the framework hands back when it recreates the
     * fragment.
     */
    public static ItemDetailFragment newInstance(OrderItem orderItem) {
        ItemDetailFragment fragment = new ItemDetailFragment();

        Bundle args = new Bundle();
        args.putParcelable(BUNDLE_ORDERITEM, orderItem);

        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Rebuilds the fragment through the other factory, so only the OrderItem entry of the given
     * bundle is carried over.
     */
    public static ItemDetailFragment newInstance(Bundle args) {
        OrderItem orderItem = args.getParcelable(BUNDLE_ORDERITEM);
        return newInstance(orderItem);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With no parent container there is nothing to attach to, so no view is built.
        if (container == null) {
            return null;
        }
        View view = inflater.inflate(R.layout.fragment_itemdetail, container, false);

        // Must run before loadPropertyLists, which adds the header, footer and adapter to the
        // injected list.
        ButterKnife.inject(this, view);

        Bundle args = getArguments();
        // The item is copied only when present; otherwise orderItem keeps its current value.
        if (args.getParcelable(BUNDLE_ORDERITEM) != null) {
            orderItem = args.getParcelable(BUNDLE_ORDERITEM);
        }

        // Seeded before loadPropertyLists, which compares these ids against each option to compute
        // the selected index.
        selectedPreparationMode = orderItem.getPreparationModeId();
        selectedSidedish = orderItem.getSideDishId();

        // Order matters: setupUI looks up views inside header and footer, which loadPropertyLists
        // inflates.
        loadPropertyLists(inflater);
        setupUI();

        return view;
    }

    /**
     * Looks up the header and footer controls and attaches their click handlers; it needs header,
     * footer and orderItem to be set first.
     */
    private void findViewsInFooterAndHeader() {
        smallPortionCheckBox = (CheckBox) header.findViewById(R.id.ItemDetail_SmallPortion_CBP);
        smallPortionText = (TextViewPlus) header.findViewById(R.id.ItemDetail_SmallPortion_TVP);
        smallPortionLayout = (FrameLayout) header.findViewById(R.id.ItemDetail_SmallPortion);
        // Visibility comes only from app configuration, so the row can be visible yet disabled
        // when the menu item offers no small portion.
        smallPortionLayout.setVisibility((AppConf.isOrderItemPropertySmallPortionVisible() ? View.VISIBLE : View.GONE));

        // Toggling is wired only for items that offer a small portion; otherwise the row gets a
        // disabled look and no click handler, so its flag is never changed from here.
        if (orderItem.getMenuItem().isSmallPortion()) {
            smallPortionLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AnalyticsHelper.ReportEvent("MenuItem", "Small_portion_toggled");
                    // Clicking anywhere on the row toggles the checkbox, and updateSmallPortion
                    // then copies the new state into orderItem.
                    smallPortionCheckBox.setChecked(!smallPortionCheckBox.isChecked());
                    updateSmallPortion();
                }
            });
        } else {
            smallPortionCheckBox.setButtonDrawable(R.drawable.checkbox_disabled);
            smallPortionText.setTextColor(getResources().getColor(R.color.purple_disabled));
        }
        LinearLayout commentLayout = (LinearLayout) footer.findViewById(R.id.ItemDetail_Wishes);
        commentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String comment = "";
                // Prefills the dialog with the current wishes text, or an empty string; wishesText
                // is assigned further down but is set before any click can arrive.
                if (wishesText != null && wishesText.getText() != null)
                    comment = wishesText.getText().toString();
                final SimpleDialogFragment dialog = UIUtil.showEditTextDialog(getActivity(), getChildFragmentManager(), 0, getString(R.string.information), getString(R.string.itemdetail_wishes), comment);
                dialog.setSimpleDialogListener(new ISimpleDialogListener() {
                    @Override
                    public void onPositiveButtonClicked(int requestCode) {
                        AnalyticsHelper.ReportEvent("MenuItem", "Comment_selected");

                        // Cancel and neutral leave both the text and orderItem unchanged; only a
                        // non-null edit is applied, and updateWishes copies it into orderItem.
                        if (dialog.getEditTextContent() != null) {
                            String editTextContent = dialog.getEditTextContent();
                            wishesText.setText(editTextContent);
                            updateWishes();
                        }
                    }

                    @Override
                    public void onNegativeButtonClicked(int requestCode) {
                        // do nothing
                    }

                    @Override
                    public void onNeutralButtonClicked(int requestCode) {
                        // do nothing
                    }
                });
            }
        });
        wishesText = (TextViewPlus) footer.findViewById(R.id.ItemDetail_Wishes_Text);

        okButton = (ButtonPlus) footer.findViewById(R.id.ItemDetail_Ok_BP);
        LinearLayout numPadLayout = (LinearLayout) footer.findViewById(R.id.ItemDetail_NumPad_Layout);
        quantity1Button = (ButtonPlus) footer.findViewById(R.id.ItemDetail_1_BP);
        quantity2Button = (ButtonPlus) footer.findViewById(R.id.ItemDetail_2_BP);
        quantity3Button = (ButtonPlus) footer.findViewById(R.id.ItemDetail_3_BP);
        quantity4Button = (ButtonPlus) footer.findViewById(R.id.ItemDetail_4_BP);
        quantity5Button = (ButtonPlus) footer.findViewById(R.id.ItemDetail_5_BP);
        quantity6Button = (ButtonPlus) footer.findViewById(R.id.ItemDetail_6_BP);
        quantity7Button = (ButtonPlus) footer.findViewById(R.id.ItemDetail_7_BP);
        quantity8Button = (ButtonPlus) footer.findViewById(R.id.ItemDetail_8_BP);
        quantity9Button = (ButtonPlus) footer.findViewById(R.id.ItemDetail_9_BP);

        // When the numpad is hidden no listeners are attached, so orderItem keeps its original
        // quantity.
        if (AppConf.isOrderItemPropertySizeNumberVisible()) {
            quantity1Button.setOnClickListener(quantityClickListener);
            quantity2Button.setOnClickListener(quantityClickListener);
            quantity3Button.setOnClickListener(quantityClickListener);
            quantity4Button.setOnClickListener(quantityClickListener);
            quantity5Button.setOnClickListener(quantityClickListener);
            quantity6Button.setOnClickListener(quantityClickListener);
            quantity7Button.setOnClickListener(quantityClickListener);
            quantity8Button.setOnClickListener(quantityClickListener);
            quantity9Button.setOnClickListener(quantityClickListener);

            numPadLayout.setVisibility(View.VISIBLE);
        } else {
            numPadLayout.setVisibility(View.GONE);
        }
    }

    // the selected quantity is the one whose button is disabled
    private int getSelectedQuantity() {
        // Checks buttons in order, so the lowest disabled one wins; with none disabled, for
        // example after a stored quantity of 12, the result falls back to 1.
        if (!quantity1Button.isEnabled()) return 1;
        if (!quantity2Button.isEnabled()) return 2;
        if (!quantity3Button.isEnabled()) return 3;
        if (!quantity4Button.isEnabled()) return 4;
        if (!quantity5Button.isEnabled()) return 5;
        if (!quantity6Button.isEnabled()) return 6;
        if (!quantity7Button.isEnabled()) return 7;
        if (!quantity8Button.isEnabled()) return 8;
        if (!quantity9Button.isEnabled()) return 9;
        return 1;
    }

    /**
     * Group position currently expanded in the list, or -1 when none; used to keep at most one
     * group open.
     */
    private int lastExpandedPosition = -1;

    /**
     * Builds the preparation-mode and side-dish groups, each present only when configuration
     * allows it. It creates the adapter whose callback stores the choices, then attaches header,
     * footer and adapter to the list.
     */
    private void loadPropertyLists(LayoutInflater inflater) {
        final ArrayList<PropertyGroupItem> properties = new ArrayList<PropertyGroupItem>();
        final ArrayList<PropertyItem> preparationModesList = new ArrayList<PropertyItem>();
        int selected = 0;
        HashMap<Integer, JsonStructPrepMode> prepModeList = WaiterApplication.getDataUtil().getPreparationModes();

        if (AppConf.isOrderItemPropertyPrepModeVisible()) {
            ArrayList<Integer> prepModeIds = orderItem.getMenuItem().getPreparationModeIds();
            // Position 0 is always a null-backed entry, so real options start at 1 and a match is
            // stored as i + 1.
            preparationModesList.add(new PropertyPrepModeItem(null));
            if (prepModeIds != null) {
                for (int i = 0; i < prepModeIds.size(); i++) {
                    Integer mode = prepModeIds.get(i);
                    preparationModesList.add(new PropertyPrepModeItem(prepModeList.get(mode)));
                    // Example: prepModeIds [7, 3] with selectedPreparationMode 3 gives rows
                    // [placeholder, 7, 3] and selected 2; with no match selected stays 0, the
                    // placeholder. An id missing from prepModeList yields an entry built from
                    // null.
                    if ((selectedPreparationMode != null) && mode.intValue() == selectedPreparationMode.intValue()) {
                        selected = i + 1;
                    }
                }
            }

            // group type 1: preparation mode
            PropertyGroupItem preparationModeProperty = new PropertyGroupItem(
                    PropertyGroupItem.TYPE_PREPMODE,
                    getString(R.string.itemdetail_prepmode),
                    preparationModesList,
                    selected,
                    preparationModesList.size() > 1);
            // The final flag passed above is true only when at least one real option follows the
            // placeholder.
            properties.add(preparationModeProperty);

        }

        if (AppConf.isOrderItemPropertySideDishVisible()) {
            final ArrayList<PropertyItem> sideDishList = new ArrayList<PropertyItem>();
            int sideDishSelected = 0;
            HashMap<Integer, JsonStructMenuItem> sideDishes = WaiterApplication.getDataUtil().getSideDishes();
            sideDishList.add(new PropertyPrepModeItem(null));

            // Options follow the iteration order of the side-dish map's values, and the selected
            // index is computed against that same order.
            ArrayList<JsonStructMenuItem> menuItems = new ArrayList<JsonStructMenuItem>(sideDishes.values());
            // For items that cannot have a side dish the group is still added, holding only the
            // placeholder.
            if (orderItem.getMenuItem().isCanHaveSideDish()) {
                for (int i = 0; i < menuItems.size(); i++) {
                    JsonStructMenuItem sidedish = menuItems.get(i);
                    sideDishList.add(new PropertySideDishItem(sidedish));
                    if (selectedSidedish != null) {
                        if (sidedish.getMenuItemId().intValue() == selectedSidedish.intValue()) {
                            // Example: if the chosen side dish is the third value in the list,
                            // sideDishSelected becomes 3 because of the placeholder at 0.
                            sideDishSelected = i + 1;
                        }
                    }
                }
            }
            // group type 0: side dish
            PropertyGroupItem sideDishProperty = new PropertyGroupItem(
                    PropertyGroupItem.TYPE_SIDEDISH,
                    getString(R.string.itemdetail_sidedish),
                    sideDishList,
                    sideDishSelected,
                    sideDishList.size() > 1);
            properties.add(sideDishProperty);
        }


        // The callback receives the chosen option's backing object, or null for the placeholder,
        // and maps it to an id before calling the matching update method.
        adapter = new PropertyAdapter(getActivity(), properties, new PropertyListener() {
            @Override
            public void onSelected(int groupId, int type, Object object) {

                //set selected item to model
                if (PropertyGroupItem.TYPE_PREPMODE == type) {
                    selectedPreparationMode = object != null ? ((JsonStructPrepMode) object).getPrepModeId() : null;
                    updatePreparationMode();
                } else if (type == PropertyGroupItem.TYPE_SIDEDISH) {
                    selectedSidedish = (object != null ? ((JsonStructMenuItem) object).getMenuItemId() : null);
                    updateSideDish();
                }
                // Closes the group the choice was made in and clears the tracker, so the next
                // expand does not try to collapse it again.
                mItemDetailPropertiesContainerLV.collapseGroup(lastExpandedPosition);
                lastExpandedPosition = -1;
            }
        });
        header = (ViewGroup) inflater.inflate(R.layout.fragment_itemdetail_top, null, false);
        footer = (ViewGroup) inflater.inflate(R.layout.fragment_itemdetail_bottom, null, false);

        // Passing false makes header and footer non-selectable rows; they are added before
        // setAdapter, which older Android list views require.
        mItemDetailPropertiesContainerLV.addHeaderView(header, null, false);
        mItemDetailPropertiesContainerLV.addFooterView(footer, null, false);

        mItemDetailPropertiesContainerLV.setAdapter(adapter);
        // Collapses the previously open group whenever another one opens, so only one group is
        // expanded at a time.
        mItemDetailPropertiesContainerLV.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

            @Override
            public void onGroupExpand(int groupPosition) {
                if (lastExpandedPosition != -1
                        && groupPosition != lastExpandedPosition) {
                    mItemDetailPropertiesContainerLV.collapseGroup(lastExpandedPosition);
                }
                lastExpandedPosition = groupPosition;
            }
        });

    }

    /**
     * Created at construction as a field initializer, so it already exists when
     * findViewsInFooterAndHeader attaches it.
     */
    private View.OnClickListener quantityClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Button state must change first, because updateQuantity reads the quantity back from
            // whichever button is disabled.
            onQuantitySelected(v);
            updateQuantity();
        }
    };

    /**
     * Disables exactly the clicked button and re-enables all the others, keeping a single disabled
     * button as the selection marker.
     */
    private void onQuantitySelected(View v) {
        // The event is reported even when v is null, in which case no button state changes.
        AnalyticsHelper.ReportEvent("MenuItem", "Quantity_selected");
        if (v == null) return;
        if (v.equals(quantity1Button)) {
            quantity1Button.setEnabled(false);
        } else {
            quantity1Button.setEnabled(true);
        }

        if (v.equals(quantity2Button)) {
            this.quantity2Button.setEnabled(false);
        } else {
            this.quantity2Button.setEnabled(true);
        }

        if (v.equals(quantity3Button)) {
            this.quantity3Button.setEnabled(false);
        } else {
            this.quantity3Button.setEnabled(true);
        }

        if (v.equals(quantity4Button)) {
            this.quantity4Button.setEnabled(false);
        } else {
            this.quantity4Button.setEnabled(true);
        }

        if (v.equals(quantity5Button)) {
            this.quantity5Button.setEnabled(false);
        } else {
            this.quantity5Button.setEnabled(true);
        }

        if (v.equals(quantity6Button)) {
            this.quantity6Button.setEnabled(false);
        } else {
            this.quantity6Button.setEnabled(true);
        }

        if (v.equals(quantity7Button)) {
            this.quantity7Button.setEnabled(false);
        } else {
            this.quantity7Button.setEnabled(true);
        }

        if (v.equals(quantity8Button)) {
            this.quantity8Button.setEnabled(false);
        } else {
            this.quantity8Button.setEnabled(true);
        }


        if (v.equals(quantity9Button)) {
            this.quantity9Button.setEnabled(false);
        } else {
            this.quantity9Button.setEnabled(true);
        }
    }


    /**
     * Only disables the matching button and never re-enables the others, relying on all buttons
     * starting enabled after inflation; values outside 1 to 9 leave every button enabled.
     */
    private void selectQuantity(int qty) {
        switch (qty) {
            case 1:
                quantity1Button.setEnabled(false);
                break;
            case 2:
                quantity2Button.setEnabled(false);
                break;
            case 3:
                quantity3Button.setEnabled(false);
                break;
            case 4:
                quantity4Button.setEnabled(false);
                break;
            case 5:
                quantity5Button.setEnabled(false);
                break;
            case 6:
                quantity6Button.setEnabled(false);
                break;
            case 7:
                quantity7Button.setEnabled(false);
                break;
            case 8:
                quantity8Button.setEnabled(false);
                break;
            case 9:
                quantity9Button.setEnabled(false);
                break;
            default:
                return;
        }
    }

    /**
     * Runs after loadPropertyLists; with a null orderItem nothing is wired and the header and
     * footer fields stay unset.
     */
    private void setupUI() {
        if (orderItem != null) {

            findViewsInFooterAndHeader();

            // The box is only ever checked here, never cleared, and only for items offering a
            // small portion whose stored flag is true.
            if ((orderItem.getMenuItem().isSmallPortion()) && (orderItem.getSmallPortion() != null) && orderItem.getSmallPortion()) {
                smallPortionCheckBox.setChecked(orderItem.getSmallPortion());
            }

            // Marks the stored quantity on the numpad without calling updateQuantity, so orderItem
            // is left untouched.
            selectQuantity(orderItem.getQuantity());

            if (orderItem.getComment() != null) {
                wishesText.setText(orderItem.getComment());
            }

            okButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // All edits already live in orderItem, so ok only announces the change and
                    // closes this fragment by its tag; the cast means the host must be a
                    // BaseFragmentActivity.
                    EventBusHelper.PostDefault(TAG, BusEventTypeEnum.BR_ORDER_DETAIL_ADDED, BusEventResultTypeEnum.ACTION);
                    (((BaseFragmentActivity) getActivity())).closeFragment(TAG);
                }
            });
        }
    }

    @Override
    public void onFragmentComeToVisible() {
        // Reports the screen view each time the fragment becomes visible.
        AnalyticsHelper.ReportAppView("OrderItemDetail");
    }

    ///////////////////////////////////////////////////////////////////////////
    /// dispatch Actions
    ///////////////////////////////////////////////////////////////////////////

    private void updatePreparationMode() {
        // Writes only when the menu item lists modes; the id is looked up in the mode map, so a
        // null choice or an id not in the map stores null.
        AnalyticsHelper.ReportEvent("MenuItem", "Preparation_mode_selected");
        if ((orderItem.getMenuItem().getPreparationModeIds() != null) &&
                (orderItem.getMenuItem().getPreparationModeIds().size() > 0)) {
            JsonStructPrepMode prepmode = WaiterApplication.getDataUtil().getPreparationModes().get(selectedPreparationMode);
            orderItem.setPreparationModeId(prepmode == null ? null : prepmode.getPrepModeId());
        }
    }

    private void updateSideDish() {
        AnalyticsHelper.ReportEvent("MenuItem", "Side_dish_selected");

        // Writes only for items that can have a side dish; a null choice or an id missing from the
        // side-dish map stores null.
        if (orderItem.getMenuItem().isCanHaveSideDish() == true) {
            JsonStructMenuItem sidedish = WaiterApplication.getDataUtil().getSideDishes().get(selectedSidedish);
            orderItem.setSideDishId(sidedish == null ? null : sidedish.getMenuItemId());
        }
    }

    private void updateSmallPortion() {
        // Ignored for items without small portions, matching the disabled row set up in
        // findViewsInFooterAndHeader.
        if (orderItem.getMenuItem().isSmallPortion() == true) {
            orderItem.setSmallPortion(smallPortionCheckBox.isChecked());
        }
    }

    private void updateWishes() {
        // Copies the displayed text, not the dialog input, into the item's comment.
        if (wishesText.getText() != null)
            orderItem.setComment(wishesText.getText().toString());
    }

    private void updateQuantity() {
        // Stores whichever button is disabled, falling back to 1 when none is.
        orderItem.setQuantity(getSelectedQuantity());
    }

}
