/*
 * Shows one party's order screen: its earlier consumptions followed by the unsent order groups
 * held in the application's shared data store, in an expandable list. reloadData is the central
 * path, and nearly every action ends in it. It rebuilds the list from the store, refreshes the
 * adapter, enables the send button only when unsent orders exist, and saves those orders for the
 * table. Sending either opens the separation screen or calls makeOrder tagged with TAG. The reply
 * arrives through the event bus in onEventMainThread, which is registered only between onResume
 * and onPause. A successful send turns the orders into consumption and broadcasts BR_ORDER_SENT,
 * which triggers another reload.
 */
package hu.belsarel.waiter.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.OnTouch;

import eu.inmite.android.lib.dialogs.ISimpleDialogListener;

import hu.belsarel.waiter.R;
import hu.belsarel.waiter.WaiterApplication;
import hu.belsarel.waiter.activity.BaseFragmentActivity;
import hu.belsarel.waiter.activity.MainFragmentActivity;
import hu.belsarel.waiter.adapter.OrderAdapter;
import hu.belsarel.waiter.dialog.BelsarelErrorDialog;
import hu.belsarel.waiter.enums.DialogEnum;
import hu.belsarel.waiter.event.BusEvent;
import hu.belsarel.waiter.event.BusEventResultTypeEnum;
import hu.belsarel.waiter.event.BusEventTypeEnum;
import hu.belsarel.waiter.helpers.AnalyticsHelper;
import hu.belsarel.waiter.helpers.ButterKnifeHelper;
import hu.belsarel.waiter.helpers.EventBusHelper;
import hu.belsarel.waiter.interfaces.OrderListener;
import hu.belsarel.waiter.net.APIConstant;
import hu.belsarel.waiter.net.jsonstruct.response.JsonStructBase;
import hu.belsarel.waiter.pojo.GroupItem;
import hu.belsarel.waiter.pojo.OrderGroupItem;
import hu.belsarel.waiter.pojo.OrderItem;
import hu.belsarel.waiter.utils.AppConf;
import hu.belsarel.waiter.utils.NotificationUtil;
import hu.belsarel.waiter.utils.UIUtil;
import hu.belsarel.waiter.widget.ButtonPlus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderFragment extends BaseFragment implements OrderListener {

	/**
	 * Used as the request tag for makeOrder and as the only source accepted in onEventMainThread.
	 * The literal "fragment.OrderFragment" posted in orderSendSuccess equals it, so those
	 * broadcasts come back to this fragment.
	 */
	public static final String TAG = "fragment.OrderFragment";
	/**
	 * Bundle key under which newInstance stores the GroupItem that onCreateView reads back.
	 */
	private static final String BUNDLE_ITEM = "BundleItem";
	/**
	 * Lets onSlideTouch open the menu only once; it is set back to true in onCreateView and
	 * onFragmentComeToVisible.
	 */
	private boolean swipe;

	/**
	 * Index of the expanded group, or -1 for none; the expand listener uses it to keep at most one
	 * group open.
	 */
	private int lastExpandedPosition = -1;
	/**
	 * Starts as an empty list and is replaced by the party's consumption list whenever the store
	 * has one.
	 */
	private ArrayList<OrderGroupItem> consumptionList = new ArrayList<OrderGroupItem>();
    private GroupItem mGroupItem;
	private DialogFragment progressDialog;

	private OrderAdapter orderAdapter;

	@InjectView(R.id.Order_List_ELV)
	ExpandableListView mOrderListELV;
	@InjectView(R.id.Order_Settings_BP)
	ButtonPlus mOrderSettingsBP;
	@InjectView(R.id.Order_Menu_BP)
	ButtonPlus mOrderMenuBP;
	@InjectView(R.id.Order_Send_BP)
	ButtonPlus mOrderSendBP;
    @InjectView(R.id.order_slide_button)
    ImageView orderSlideButton;

	public static OrderFragment newInstance(final GroupItem item) {
		final OrderFragment fragment = new OrderFragment();
		final Bundle bundle = new Bundle();
		bundle.putParcelable(BUNDLE_ITEM, item);
		fragment.setArguments(bundle);
		return fragment;
	}

	public static OrderFragment newInstance(final Bundle bundle) {
		// The bundle must hold the BUNDLE_ITEM key, as one built by the other newInstance does;
		// otherwise the item is null and reloadData shows nothing.
		return newInstance((GroupItem) bundle.getParcelable(BUNDLE_ITEM));
	}
	
	private void ShowToast(int id, int duration) {
		final Toast toast = Toast.makeText(getActivity(), getResources().getString(id), duration);
		toast.show();
	}

	/**
	 * Builds the list as consumptions first, then unsent orders in map order, with no sorting. In
	 * the event handler it is followed at once by reloadData, which rebuilds the list with
	 * sorting.
	 */
	private void addNewOrderGroupToList() {
		final HashMap<Integer, OrderGroupItem> orders = WaiterApplication.getDataUtil().getOrders();
		ArrayList<OrderGroupItem> groupItems = new ArrayList<OrderGroupItem>();
		groupItems.addAll(consumptionList);
		groupItems.addAll(new ArrayList<OrderGroupItem>(orders.values()));
        if (orderAdapter == null) {
			orderAdapter = new OrderAdapter(getActivity(), groupItems, this);
			mOrderListELV.setAdapter(orderAdapter);
		} else {
			orderAdapter.updateOrderNameFontSize();
			orderAdapter.setGroupItems(groupItems);
			orderAdapter.notifyDataSetChanged();
		}
		scrollListToEnd();
		if (orders.size() > 0) {
			setOrderButtonState(true);
		} else {
			setOrderButtonState(false);
		}

	}

	private void clearOrderList() {
		// Discards the in-memory orders and then the copy saved for this table, so the discarded
		// orders do not come back on a later load.
		WaiterApplication.getDataUtil().getOrders().clear();
		WaiterApplication.getDataUtil().setOrderList(null);
		WaiterApplication.getDataUtil().deleteUnsentTableOrders(mGroupItem);
	}

	private void collapseAllGroups() {
		if (orderAdapter != null) {
			if (mOrderListELV != null) {
				for (int i = 0; i < orderAdapter.getGroupCount(); i++) {
					mOrderListELV.collapseGroup(i);
				}
			}
		}
	}

	/**
	 * Megvizsgálja, hogy a rendelésben csak egy egytételes csoport szerepel e, vagy több
	 * 
	 * @param orders
	 *            a vizsgálandó rendelés
	 * @return true, ha a rendelés <strong>csak</strong> egy egytételes csoportot tartalmaz,
	 *         egyébként false
	 */
	private boolean isSingleItemOrder(HashMap<Integer, OrderGroupItem> orders) {
		// Allows at most one real group plus the entry under key -1, which the loop skips. For
		// example, {-1: x, 5: one item} gives true; {5: one item, 7: one item} gives false at the
		// second group; {5: three items} leaves isfirst false and gives false.
		if (orders.entrySet().size() > 2) {
			return false;
		}
		Boolean isfirst = false;

		for (Map.Entry<Integer, OrderGroupItem> item : orders.entrySet()) {
			if (item.getKey() == -1) {
				continue;
			} else {
				if (item.getValue() != null) {
					OrderGroupItem gi = item.getValue();
					if (gi.getItems().size() == 1) {
						if (isfirst == false) {
							isfirst = true;
						} else {
							return false;
						}

					}
				}
			}
		}
		return isfirst;
	}

	private void openOptions() {
		((BaseFragmentActivity) getActivity()).openFragment("fragment.OptionsFragment", this.mGroupItem);
	}

	/**
	 * httpManagerből a rendelés sikeres leadásával tért vissza
	 */
	private void orderSendSuccess() {
		ShowToast(R.string.toast_order_success, Toast.LENGTH_LONG);
		// Runs in this order: move the party's orders into consumption, delete the saved unsent
		// copy, then broadcast BR_ORDER_SENT under this fragment's tag so its own handler reloads
		// the list.
		WaiterApplication.getDataUtil().modifyOrdersToConsumption(mGroupItem.getPartyId());
		WaiterApplication.getDataUtil().deleteUnsentTableOrders(mGroupItem);
		EventBusHelper.PostDefault("fragment.OrderFragment", BusEventTypeEnum.BR_ORDER_SENT,
				BusEventResultTypeEnum.ACTION);

        if (AppConf.getLicenseRemainingDay() < 0){
            EventBusHelper.PostDefault(((MainFragmentActivity)getActivity()).getTag(), BusEventTypeEnum.BR_SHOW_LICENSE_WINDOW,
                    BusEventResultTypeEnum.ACTION);
        }
		((BaseFragmentActivity) getActivity()).closeFragment("fragment.LinerFragment");

        if (AppConf.isAutoShowTableListEnabled()) {
            ((MainFragmentActivity) getActivity()).onMainTablesNewItemClick();
        }
	}

	private void reloadData(boolean clearExpand) {
        reloadData(clearExpand, false);
    }
	/**
	 * Does nothing until a GroupItem is known. Consumptions and orders are sorted separately, so
	 * consumptions always come first. For example, with the ABC setting, consumptions [B, A] and
	 * orders [D, C] give [A, B, C, D]; without it, the result is [B, A] followed by the orders in
	 * map order.
	 */
	private void reloadData(boolean clearExpand, boolean scrollToBottom) {
		if (mGroupItem == null) {
			return;
		}
		HashMap<String, ArrayList<OrderGroupItem>> consumptions = WaiterApplication.getDataUtil().getConsumptions();
		HashMap<Integer, OrderGroupItem> orders = WaiterApplication.getDataUtil().getOrders();
		final ArrayList<OrderGroupItem> groupItems = new ArrayList<OrderGroupItem>();
		// When the party has no consumptions, the previous consumptionList and the item's
		// consumption are left unchanged and nothing is added.
		if (consumptions.get(mGroupItem.getPartyId()) != null) {
			consumptionList = consumptions.get(mGroupItem.getPartyId());
			mGroupItem.setConsumption(consumptionList);
			groupItems.addAll(consumptionList);
		}
		if (AppConf.getDefaultOrderItemOrder() == APIConstant.DEFAULTORDERITEMORDER_ABC) {
			Collections.sort(groupItems, new OrderGroupItem.OrderGroupComparator());
		}

		ArrayList<OrderGroupItem> itemsFromHashmap = new ArrayList<OrderGroupItem>(orders.values());
		if (AppConf.getDefaultOrderItemOrder() == APIConstant.DEFAULTORDERITEMORDER_ABC) {
			Collections.sort(itemsFromHashmap, new OrderGroupItem.OrderGroupComparator());
		}
		groupItems.addAll(itemsFromHashmap);
		if (orderAdapter == null) {
			orderAdapter = new OrderAdapter(getActivity(), groupItems, this);
			mOrderListELV.setAdapter(orderAdapter);

		} else {
			orderAdapter.updateOrderNameFontSize();
			orderAdapter.setGroupItems(groupItems);
			orderAdapter.notifyDataSetChanged();
		}
		if (clearExpand) {
			collapseAllGroups();
		}
		// Attached again on every reload, replacing the earlier listener. Consumption groups never
		// stay open: expanding one clones it into the order and collapses it, and any other
		// expanded group is closed so only one stays open.
		mOrderListELV.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

			@Override
			public void onGroupExpand(int groupPosition) {
				orderAdapter.getGroupItems().get(groupPosition).getMenuItemName();
				OrderGroupItem groupItem = orderAdapter.getGroupItems().get(groupPosition);
				if (!groupItem.isActiveOrder()) {
					onConsumptionItemSelected(groupItem);
					mOrderListELV.collapseGroup(groupPosition);
				}
				if (lastExpandedPosition != -1 && groupPosition != lastExpandedPosition) {
					mOrderListELV.collapseGroup(lastExpandedPosition);
				}
				lastExpandedPosition = groupPosition;
			}
		});

		mOrderListELV.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				orderAdapter.getGroupItems().get(position).getMenuItemName();
			}
		});

        if (scrollToBottom) {
            scrollListToEnd();
        }
		// Sending is possible only while at least one unsent order group exists.
		if (orders.size() > 0) {
			setOrderButtonState(true);
		} else {
			setOrderButtonState(false);
		}

		// Saves the unsent orders for the table after every rebuild, so each add or remove is
		// persisted.
		WaiterApplication.getDataUtil().saveUnsentTableOrders(mGroupItem);

	}

	private void scrollListToEnd() {
		// Posted so the selection is applied after the list has laid out the new adapter data,
		// landing on the last group.
		mOrderListELV.post(new Runnable() {
			public void run() {
				mOrderListELV.setSelection(orderAdapter.getGroupCount() - 1);
			}
		});
	}

	private void setOrderButtonState(final boolean isEnabled) {
		mOrderSendBP.setEnabled(isEnabled);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// Without a container, no view is created and nothing is injected, so the view fields stay
		// null.
		if (container == null) {
			return null;
		}

		View view = inflater.inflate(R.layout.fragment_order, container, false);
		// Must run before reloadData, which uses mOrderListELV and mOrderSendBP.
		ButterKnifeHelper.Inject(this, view);
		
		// Requires arguments, so the fragment has to be created through newInstance.
		if (getArguments().getParcelable(BUNDLE_ITEM) != null) {
			mGroupItem = getArguments().getParcelable(BUNDLE_ITEM);
		}

		reloadData(false);

        this.swipe = true;
        return view;
	}

	@Override
	public void onConsumptionItemSelected(OrderGroupItem ogi) {
		AnalyticsHelper.ReportEvent("Consumption", "Item_cloned");
		NotificationUtil.clickNotification(this.getActivity());
		// Unsold consumption is not cloned, but the list still reloads and scrolls to the end.
		if (!ogi.isUnsold()) {
			WaiterApplication.getDataUtil().cloneConsumptionItemToOrder(ogi);
		}
		reloadData(false, true);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBusHelper.UnregisterDefault(this);
	}

	/**
	 * Event bus callback delivered on the main thread. It accepts only events sourced from TAG,
	 * and any accepted event closes the progress dialog first.
	 */
	public void onEventMainThread(BusEvent be) {

		if (!TAG.equals(be.getSourceTag())) {
			return;
		}

		UIUtil.dismissProgressDialogFragment(progressDialog);

		switch (be.getResultType()) {
		case OK:

			switch (be.getEventType()) {
			case HTTP_MAKEORDER:
				orderSendSuccess();
				break;
			default:
				break;
			}

			break;
		case FAILURE:
			switch (be.getEventType()) {
			case HTTP_MAKEORDER:
				// The response is an Integer error code. When HandleV3Error reports the error as
				// handled and the code means a duplicate of the last order, the order already
				// reached the server and is treated as sent. A null code or an unhandled error
				// shows a retry dialog that sends again.
				if (be.getResponse() != null
						&& BelsarelErrorDialog.HandleV3Error(getActivity(), getFragmentManager(), (Integer) be.getResponse(), "")) {
					if (be.getResponse() != null && ((Integer) be.getResponse()).intValue() == APIConstant.ERROR_STATUS_DUPLICATE_SAME_AS_LAST_V3) {
						orderSendSuccess();
					}
				} else {
					UIUtil.showDialog(getActivity(), getActivity().getSupportFragmentManager(),
							DialogEnum.ERROR, false, getString(R.string.error), getString(R.string.toast_order), getString(R.string.retry),
							getString(R.string.cancel)).setSimpleDialogListener(new ISimpleDialogListener() {

						@Override
						public void onPositiveButtonClicked(int requestCode) {
							onSendButtonClicked();
						}

						@Override
						public void onNegativeButtonClicked(int requestCode) {
						}

						@Override
						public void onNeutralButtonClicked(int requestCode) {

						}
					});
				}

				break;
			default:
				break;
			}

			break;
		case HASKLINNGERROR:
			// The response carries a JsonStructBase error; the same duplicate rule applies with
			// its V1 code, and any other error goes to HandleV1Error.
			JsonStructBase response = (JsonStructBase) be.getResponse();

			if ((response != null) && response.getErrorCode() == APIConstant.ERROR_STATUS_DUPLICATE_SAME_AS_LAST_V1) {
				orderSendSuccess();
			} else {
				BelsarelErrorDialog.HandleV1Error(getActivity(), getChildFragmentManager(), (JsonStructBase) be.getResponse());
			}
			break;
		case ACTION:
			switch (be.getEventType()) {
			case BR_ORDER_ADDED:
				addNewOrderGroupToList();
				reloadData(false);
				break;
			case BR_ORDER_DETAIL_ADDED:
				reloadData(false);
				break;
			case BR_ORDER_SENT:
				reloadData(false);
				break;
			case BR_ORDER_CLEARED:
				reloadData(false);
				break;
			case BR_ORDER_FONT_SIZE_CHANGED:
				reloadData(false);
				break;
			default:
				break;
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onFragmentComeToVisible() {
		AnalyticsHelper.ReportAppView("Order");
        orderSlideButton.setVisibility(View.VISIBLE);
		swipe = true;
		reloadData(false);
	}

	@OnClick(R.id.Order_Menu_BP)
	public void onMenuButtonClicked() {
		final HashMap<Integer, Integer> selectedItems = new HashMap<Integer, Integer>();
		HashMap<Integer, OrderGroupItem> orders = WaiterApplication.getDataUtil().getOrders();
		for (Map.Entry<Integer, OrderGroupItem> group : orders.entrySet()) {
			if (group == null) {
				continue;
			}
			OrderGroupItem item = group.getValue();
			if (group.getKey() == -1 || item.getItems().size() == 0) {
				continue;
			}
			selectedItems.put(item.getItems().get(0).getMenuItem().getMenuItemId(), item.getItems().size());
		}

        if (AppConf.getIsCategoryFragment() == true) {
            ((MainFragmentActivity) getActivity()).openFragment("fragment.CategFragment", selectedItems, true);
        } else {
            ((MainFragmentActivity) getActivity()).openFragment("fragment.MenuFragment", selectedItems, true);
        }
	}

	@OnClick(R.id.Order_Settings_BP)
	public void openSettings() {
		if (consumptionList == null) {
			return;
		}
		// With unsent orders, a warning dialog is shown: positive discards them and opens options,
		// neutral opens options and keeps them, and negative does nothing.
		if (WaiterApplication.getDataUtil().getOrders().size() == 0) {
			openOptions();
		} else {
			UIUtil.showDialog(getActivity(), getChildFragmentManager(), DialogEnum.WARNING, false,
					getString(R.string.warning), getString(R.string.toast_notyet_ordered_items), getString(R.string.dialog_cancel),
					getString(R.string.dialog_continue), getString(R.string.dialog_stash))
					.setSimpleDialogListener(new ISimpleDialogListener() {

				@Override
				public void onPositiveButtonClicked(int requestCode) {
					clearOrderList();
					openOptions();
				}

				@Override
				public void onNegativeButtonClicked(int requestCode) {
				}

                @Override
                public void onNeutralButtonClicked(int requestCode) {
                    openOptions();
                }
            }
            );
		}
	}

	@Override
	public void onOrderItemSelected(OrderItem orderItem) {
		((BaseFragmentActivity) getActivity()).openFragment("fragment.ItemDetailFragment", orderItem);
	}

	@Override
	public void onOrderItemMinusPressed(OrderGroupItem orderGroupItem, OrderItem itemClicked) {
		AnalyticsHelper.ReportEvent("Order", "Minus_tapped");
		// removeOrderItem's result decides whether the reload collapses all groups. Once the last
		// order is gone, clearOrderList runs after the reload and deletes the copy that the reload
		// just saved.
		boolean clearExpanded = WaiterApplication.getDataUtil().removeOrderItem(orderGroupItem, itemClicked);
		NotificationUtil.clickNotification(this.getActivity());
		reloadData(clearExpanded);
		this.ShowToast(R.string.toast_item_minused, Toast.LENGTH_SHORT);
		if (WaiterApplication.getDataUtil().getOrders().size() == 0) {
			clearOrderList();
		}
	}

	@Override
	public void onOrderItemPlusPressed(OrderGroupItem orderGroupItem, OrderItem itemClicked) {
		AnalyticsHelper.ReportEvent("Order", "Plus_tapped");
		WaiterApplication.getDataUtil().addOrderItem(orderGroupItem, itemClicked);
		NotificationUtil.clickNotification(this.getActivity());
		reloadData(false, false);
		this.ShowToast(R.string.toast_item_plussed, Toast.LENGTH_SHORT);
	}

	@Override
	public void onPause() {
		EventBusHelper.UnregisterDefault(this);
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		EventBusHelper.RegisterDefault(this);
	}

	@OnClick(R.id.Order_Send_BP)
	public void onSendButtonClicked() {
		collapseAllGroups();
		List<OrderItem> orders = WaiterApplication.getDataUtil().getOrderList();
		HashMap<Integer, OrderGroupItem> hashMapOrders =  WaiterApplication.getDataUtil().getOrders();
		if (hashMapOrders.size() == 0) {
			return;
		}
		// With separation enabled, more than one order group and a non-takeaway party, the order
		// list goes to the separation screen. Otherwise it is sent directly, tagged with TAG so
		// the reply is accepted by onEventMainThread.
		if (AppConf.isSeparationEnabled() && !isSingleItemOrder(hashMapOrders) && !mGroupItem.isTakeaway()) {
			((BaseFragmentActivity) getActivity()).openFragment("fragment.LinerFragment", orders);
		} else {
			progressDialog = UIUtil.showProgressDialogFragment(getActivity(), getChildFragmentManager(), WaiterApplication.getContext()
					.getString(R.string.progress_makeorder));
			List<OrderItem> order = WaiterApplication.getDataUtil().getOrderItems();
			((MainFragmentActivity) getActivity()).getHttpManager().makeOrder(TAG, mGroupItem.getTableId(), mGroupItem.getPartyId(), order);
		}
	}

    @OnTouch(R.id.order_slide_button)
    public boolean onSlideTouch (){
        if (swipe) {
            swipe = false;
            onMenuButtonClicked();
        }
        return true;
    }
}
