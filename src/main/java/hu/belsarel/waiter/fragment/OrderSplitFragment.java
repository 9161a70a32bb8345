/*
 * Lets the user tick consumptions of one table party and move them to another table and party.
 * onCreateView takes the source GroupItem from the arguments, loads that party's consumption list
 * from the shared data and shows it through the adapter, whose check callbacks keep group and item
 * ticks in step. The send button opens a table picker, then, depending on the party handling mode,
 * a party dialog or a derived party code, and sendModification sends the ticked consumption IDs.
 * The result comes back as a bus event, and the fragment registers for those in onResume; the
 * handler posts a finished event and closes the fragment, or offers a retry.
 */
package hu.belsarel.waiter.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import butterknife.ButterKnife;
import butterknife.InjectView;

import eu.inmite.android.lib.dialogs.ISimpleDialogListener;
import eu.inmite.android.lib.dialogs.SimpleDialogFragment;

import hu.belsarel.waiter.R;
import hu.belsarel.waiter.WaiterApplication;
import hu.belsarel.waiter.activity.BaseFragmentActivity;
import hu.belsarel.waiter.activity.MainFragmentActivity;
import hu.belsarel.waiter.adapter.OrderSplitAdapter;
import hu.belsarel.waiter.dialog.BelsarelErrorDialog;
import hu.belsarel.waiter.enums.DialogEnum;
import hu.belsarel.waiter.enums.SelectTypeEnum;
import hu.belsarel.waiter.event.BusEvent;
import hu.belsarel.waiter.event.BusEventResultTypeEnum;
import hu.belsarel.waiter.event.BusEventTypeEnum;
import hu.belsarel.waiter.helpers.AnalyticsHelper;
import hu.belsarel.waiter.helpers.EventBusHelper;
import hu.belsarel.waiter.interfaces.OrderSplitListener;
import hu.belsarel.waiter.interfaces.TableListener;
import hu.belsarel.waiter.net.HttpManager;
import hu.belsarel.waiter.net.jsonstruct.response.JsonStructBase;
import hu.belsarel.waiter.pojo.GroupItem;
import hu.belsarel.waiter.pojo.OrderGroupItem;
import hu.belsarel.waiter.pojo.OrderItem;
import hu.belsarel.waiter.pojo.TableItem;
import hu.belsarel.waiter.utils.AppConf;
import hu.belsarel.waiter.utils.Constant;
import hu.belsarel.waiter.utils.MultipleTableNamesFoundException;
import hu.belsarel.waiter.utils.UIUtil;
import hu.belsarel.waiter.utils.Utils;
import hu.belsarel.waiter.widget.ButtonPlus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Silences Lint's overlong log-tag check; TAG below is 28 characters long.
 */
@SuppressLint("LongLogTag")
public class OrderSplitFragment extends BaseFragment implements OrderSplitListener {

	/**
	 * Serves as the source tag of the split request, as the filter for incoming bus events and as
	 * the name passed to closeFragment.
	 */
	public static final String TAG = ".fragment.OrderSplitFragment";
	private static final String BUNDLE_GROUPITEM = "BundleItem";

	/**
	 * Set by ButterKnife.inject in onCreateView and set to null again by ButterKnife.reset in
	 * onDestroyView.
	 */
	@InjectView(R.id.Order_List_ELV) ExpandableListView mOrderListELV;
	@InjectView(R.id.OrderSplit_Send_BP) ButtonPlus OrderSplitSendBP;

	private HttpManager httpManager;

	/**
	 * Built on the first reloadData and kept across view recreation, so the same adapter is
	 * reattached to a new list view.
	 */
	private OrderSplitAdapter orderAdapter;
	private GroupItem mGroupItem;


	/**
	 * Position of the one group left expanded; -1 until a group has been expanded.
	 */
	private int lastExpandedPosition = -1;

	/**
	 * Replaced in onCreateView by the list held in the shared data for the source party, so check
	 * flags set here are set on those shared objects.
	 */
	private ArrayList<OrderGroupItem> consumptionList = new ArrayList<OrderGroupItem>();

	/**
	 * Both target codes are filled by the dialogs and are read by sendModification and by the
	 * success handler, which builds the posted GroupItem from them.
	 */
	private String targetTableCode;
	private String targetPartyCode;

	private DialogFragment progressDialog;

	/**
	 * Recomputed on each send and read when the success event arrives.
	 */
	private boolean isLeavingEmptyTableGroup = false; // true when every consumption is moved, so the source table group is left empty

	private boolean tableNameAsLabelEnabled;

	/**
	 * Does nothing until both the adapter and the list view exist.
	 */
	private void collapseAllGroups() {
		if(orderAdapter != null && mOrderListELV != null) {
			for(int i = 0; i < orderAdapter.getGroupCount(); i++) {
				mOrderListELV.collapseGroup(i);
			}
		}
	}

	/**
	 * Needs the injected button, so it must run after ButterKnife.inject.
	 */
	private void initLayout() {

		OrderSplitSendBP.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openLanesDialog();
			}
		});
	}

	/**
	 * The GroupItem goes into the arguments bundle, so it is restored with the fragment and read
	 * back in onCreateView.
	 */
	public static OrderSplitFragment newInstance(GroupItem item) {
		OrderSplitFragment fragment = new OrderSplitFragment();
		Bundle args = new Bundle();
		args.putParcelable(BUNDLE_GROUPITEM, item);
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * A picked table's code is resolved through the shared data, and the group's table ID replaces
	 * the code when a group is found. With party handling on, the party is asked for next. With it
	 * off, the party is the found group's party ID, or "0" when there is no group or its party ID
	 * is empty, and the request is sent at once.
	 */
	private void openLanesDialog() {
		FragmentManager fm = getFragmentManager();

		final LanesDialogFragment lanesDialog = new LanesDialogFragment();
		lanesDialog.setTableListener(new TableListener() {
			@Override
			public void onTableItemSelected(TableItem table, SelectTypeEnum selectType) {
				if (table != null) {
					targetTableCode = table.getTableCode();
					lanesDialog.dismiss();

					GroupItem targetGroupItem = WaiterApplication.getDataUtil().getTableById(targetTableCode);
					if(targetGroupItem != null){
						targetTableCode = targetGroupItem.getTableId();
					}

					if (AppConf.getTablePartyHandlingMode() != Constant.TABLE_PARTY_HANDLING_MODE_OFF) {
						openPartyDialog();
					} else {

						if(targetGroupItem != null){
							if(targetGroupItem.getPartyId() != null && !targetGroupItem.getPartyId().isEmpty()){
								targetPartyCode = targetGroupItem.getPartyId();
							} else {
								targetPartyCode = "0";
							}
						} else {
							targetPartyCode = "0";
						}
						sendModification();
					}
				}
			}
		});
		lanesDialog.show(fm, "Sample Fragment");
	}

	/**
	 * The suggestions start with a placeholder title string followed by the party IDs of the
	 * stashed parties. LinkedHashSet keeps that order and drops repeats, so two stashed groups
	 * with party "3" give one entry.
	 */
	private void openPartyDialog() {

		Set<GroupItem> stashedParties = WaiterApplication.getDataUtil().getStashedParties();
		Set<String> partyIds = new LinkedHashSet<String>();
		partyIds.add(getResources().getString(R.string.dialog_spinner_title_item));
		for(GroupItem groupItem : stashedParties){
			partyIds.add(groupItem.getPartyId());
		}

		final SimpleDialogFragment dialog = UIUtil.showEditTextDialog(getActivity(), getChildFragmentManager(), 1, getString(R.string.information), getString(R.string.moveparty), new ArrayList<String>(partyIds));
		// The dialog stays open on a press so that a validation error can be shown on the field;
		// it is dismissed by hand only after a successful send.
		dialog.setDismissOnPress(false);
		dialog.setSimpleDialogListener(new ISimpleDialogListener() {
			@Override
			public void onPositiveButtonClicked(int requestCode) {
				String editTextContent = null;
				if(dialog.getEditTextContent() != null){
					editTextContent = dialog.getEditTextContent();
				}
				int ptcIdValue = -1;

				if (editTextContent == null || "".equals(editTextContent)) {
					dialog.getEditTextField().setError(getActivity().getString(R.string.toast_wrong_data));
				} else {
					boolean errorFlag = false;
					try {
						// An exception from the number check counts as invalid input as well.
						if (!Utils.isNumber(editTextContent, 0)) {
							dialog.getEditTextField().setError(getActivity().getString(R.string.toast_wrong_data));
							errorFlag = true;
						}
					} catch (Exception e) {
						dialog.getEditTextField().setError(getActivity().getString(R.string.toast_wrong_data));
						errorFlag = true;
					}
					if (!errorFlag) {
						try {
							// If parsing still fails, ptcIdValue stays -1 and the party code
							// becomes "-1".
							ptcIdValue = Integer.parseInt(editTextContent);
						} catch (NumberFormatException e) {
						}
						targetPartyCode = "" + ptcIdValue;
						// In AUTO mode the party is capped at one above the highest party of the
						// target table: with a highest party of 4 the cap is 5, so entering 9
						// sends "5" and entering 3 sends "3".
						if(AppConf.getTablePartyHandlingMode() == Constant.TABLE_PARTY_HANDLING_MODE_AUTO){
							int highestParty = WaiterApplication.getDataUtil().highestNumberPartyInTable(targetTableCode) + 1;
							if (ptcIdValue > highestParty) {
								targetPartyCode = String.valueOf(highestParty);
							}
						}
						sendModification();
						dialog.dismiss();
					}
				}
			}

			@Override
			public void onNegativeButtonClicked(int requestCode) {
			}

			@Override
			public void onNeutralButtonClicked(int requestCode) {

			}
		});
	}

	/**
	 * Reads "table/party" from one text field. The dialog's input type argument depends on the
	 * party handling mode and the label setting. The dialog stays open until the input passes
	 * validation.
	 */
	private void openTableDialog() {
		final SimpleDialogFragment dialog;

		if (AppConf.getTablePartyHandlingMode() != Constant.TABLE_PARTY_HANDLING_MODE_OFF) {
			dialog = UIUtil.showEditTextDialog(getActivity(), getChildFragmentManager(), tableNameAsLabelEnabled ? 0 : 1, getString(R.string.information), getString(R.string.newtableandnewparty));
			dialog.setDismissOnPress(false);
		} else {
			dialog = UIUtil.showEditTextDialog(getActivity(), getChildFragmentManager(), 2, getString(R.string.information), getString(R.string.movettable));
			dialog.setDismissOnPress(false);
		}

		dialog.setSimpleDialogListener(new ISimpleDialogListener() {
			@Override
			public void onPositiveButtonClicked(int requestCode) {
				boolean errorFlag = false;
				String editTextContent = null;
				if(dialog.getEditTextContent() != null){
					editTextContent = dialog.getEditTextContent();
				}

				if (editTextContent == null || "".equals(editTextContent)) {
					dialog.getEditTextField().setError(getActivity().getString(R.string.toast_wrong_data));
				} else { // table and party codes transform
					String partyCodeEditTextContent = null;
					String tableCodeEditTextContent = null;

					try {
						// For "12/3" the table part is "12" and the party part is "3". The table
						// part is looked up by ID first and then by name when table names act as
						// labels. When a group is found, its table ID replaces the typed text.
						String[] partsOfString = editTextContent.split("/");
						tableCodeEditTextContent = partsOfString[0];
						GroupItem partyGroupItem = WaiterApplication.getDataUtil().getTableById(tableCodeEditTextContent);

						if(partyGroupItem == null && tableNameAsLabelEnabled){
							partyGroupItem = WaiterApplication.getDataUtil().getTableByName(tableCodeEditTextContent);
						}

						if(partyGroupItem !=null){
							tableCodeEditTextContent = partyGroupItem.getTableId();
						}

						if (AppConf.getTablePartyHandlingMode() != Constant.TABLE_PARTY_HANDLING_MODE_OFF) {
							// With party handling on, a missing party part becomes "", which the
							// checks below send on to the party dialog or reject.
							if (partsOfString.length > 1) {
								partyCodeEditTextContent = partsOfString[1];
							} else {
								partyCodeEditTextContent = "";
							}
						} else {

							// With party handling off, the party comes from the found group, or is
							// "0" when there is no group or its party ID is empty.
							if(partyGroupItem != null){
								if(partyGroupItem.getPartyId() != null && !partyGroupItem.getPartyId().isEmpty()){
									partyCodeEditTextContent = partyGroupItem.getPartyId();
								} else {
									partyCodeEditTextContent = "0";
								}
							} else {
								partyCodeEditTextContent = "0";
							}

						}

						// Process the tablecode
						if (!Utils.isNumber(tableCodeEditTextContent, 1)) {
							dialog.getEditTextField().setError(getActivity().getString(R.string.toast_wrong_data));
							errorFlag = true;
						} else if (partyCodeEditTextContent != null && partyCodeEditTextContent.length() > 0) {
							// Process the partycode
							if (!Utils.isNumber(partyCodeEditTextContent, 0)) {
								dialog.getEditTextField().setError(getActivity().getString(R.string.toast_wrong_data));
								errorFlag = true;
							}
						} else if (!editTextContent.contains("/")) {
							//If entered only a tablecode, offer the party dialog
							targetTableCode = tableCodeEditTextContent;
							dialog.dismiss();
							openPartyDialog();
							return;
						} else {
							dialog.getEditTextField().setError(getActivity().getString(R.string.toast_wrong_data));
							errorFlag = true;
						}
					} catch(MultipleTableNamesFoundException mtnfex){
						dialog.getEditTextField().setError(getActivity().getString(R.string.toast_multiple_fitting_tables));
						errorFlag = true;
					} catch (Exception e) {
						dialog.getEditTextField().setError(getActivity().getString(R.string.toast_wrong_data));
						errorFlag = true;
					}
					if (!errorFlag) {
						// Check if the target tableCode and partyCode are identical to the origins

						if (mGroupItem.getTableId().contentEquals(tableCodeEditTextContent)
								&& (mGroupItem.getPartyId().contentEquals(partyCodeEditTextContent)
									|| AppConf.getTablePartyHandlingMode() == Constant.TABLE_PARTY_HANDLING_MODE_OFF)
							) {
							dialog.getEditTextField().setError(getActivity().getString(R.string.order_split_same_table_party_code_error));
							errorFlag = true;
						} else { // Send modification
							// In AUTO mode the party text is sent as the parsed integer, so
							// leading zeros are dropped, for example "03" becomes "3".
							int partyCodeValue = -1;
							try {
								partyCodeValue = Integer.parseInt(partyCodeEditTextContent);
							} catch (NumberFormatException e) {
							}
							if (AppConf.getTablePartyHandlingMode() == Constant.TABLE_PARTY_HANDLING_MODE_AUTO) {
								partyCodeEditTextContent = "" + partyCodeValue;
							}
							targetTableCode = tableCodeEditTextContent;
							targetPartyCode = partyCodeEditTextContent;
							sendModification();
							dialog.dismiss();
						}
					}
				}

			}

			@Override
			public void onNegativeButtonClicked(int requestCode) {
			}

			@Override
			public void onNeutralButtonClicked(int requestCode) {

			}
		});
	}

	/**
	 * Both listeners are set again on every call and replace the earlier ones. regenerateAdapter
	 * only decides whether all groups are collapsed afterwards.
	 */
	private void reloadData(boolean regenerateAdapter) {
		// The adapter is created once. Later calls hand it the current list and refresh it, and a
		// view created again gets it too.
		if (orderAdapter == null) {
			orderAdapter = new OrderSplitAdapter(getActivity(), consumptionList, this);
			mOrderListELV.setAdapter(orderAdapter);
		} else {
			orderAdapter.setGroupItems(consumptionList);
			orderAdapter.notifyDataSetChanged();
			// A list view created again after onDestroyView starts without an adapter, so the kept
			// adapter is attached to it here.
			if (mOrderListELV.getExpandableListAdapter() != orderAdapter) {
				mOrderListELV.setAdapter(orderAdapter);
			}
		}

		if (regenerateAdapter) {
			collapseAllGroups();
		}

		// Keeps at most one group open: with group 2 expanded, expanding group 5 collapses group 2
		// and records 5.
		mOrderListELV.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
			@Override
			public void onGroupExpand(int groupPosition) {
				orderAdapter.getGroupItems().get(groupPosition).getMenuItemName();

				if (groupPosition != lastExpandedPosition) {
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
	}

	/**
	 * The HTTP manager is fetched lazily from the host, which must be a BaseFragmentActivity.
	 * Without a source group or either target code, the method returns and nothing is shown. The
	 * retry button of the failure dialog calls it again with the stored targets and the current
	 * ticks.
	 */
	private void sendModification() {
		if (httpManager == null) {
			httpManager = ((BaseFragmentActivity) getActivity()).getHttpManager();
		}

		if (mGroupItem != null) {
			if (targetTableCode != null) {
				if (targetPartyCode != null) {

					ArrayList<Integer> consumptionIds = new ArrayList<Integer>();
					isLeavingEmptyTableGroup = false;
					// Every item is counted, so ticking 3 of 3 items marks the source group as
					// left empty, while 2 of 3 does not.
					int checked=0, all=0;
					for(OrderGroupItem ogi : consumptionList)
						for(OrderItem orderItem : ogi.getItems()) {
							if(orderItem.isChecked()) {
								consumptionIds.add(orderItem.getConsumptionId());
								checked++;
							}
							all++;
						}
					isLeavingEmptyTableGroup = (all == checked);

					// With nothing ticked, only a toast is shown. Otherwise the progress dialog is
					// shown before the request, and it is dismissed when the next bus event
					// arrives.
					if (consumptionIds.size() > 0) {
						progressDialog = UIUtil.showProgressDialogFragment(getActivity(), getChildFragmentManager(), WaiterApplication.getContext().getString(R.string.progress_splitconsumption));
						httpManager.splitConsumption(TAG, mGroupItem.getTableId(), mGroupItem.getPartyId(), targetTableCode, targetPartyCode, consumptionIds);
					} else {
						Toast.makeText(getActivity(), getString(R.string.alert_leastoneconsumption), Toast.LENGTH_SHORT).show();
					}
				}
			}
		}
	}


	//------------------------------ OVERWRITE -------------------------------------------

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View layout = inflater.inflate(R.layout.fragment_order_split, container, false);
		ButterKnife.inject(this, layout);

		// getArguments() must not be null; newInstance guarantees this. Consumptions are keyed by
		// party ID, and when the party has no entry the list keeps its current contents, which
		// start empty.
		if (getArguments().getParcelable(BUNDLE_GROUPITEM) != null) {
			mGroupItem = getArguments().getParcelable(BUNDLE_GROUPITEM);
			HashMap<String, ArrayList<OrderGroupItem>> consumptions = WaiterApplication.getDataUtil().getConsumptions();
			if (consumptions != null && consumptions.get(mGroupItem.getPartyId()) != null) {
				consumptionList = consumptions.get(mGroupItem.getPartyId());
			}
		}

		// Read on each view creation and used only by openTableDialog.
		tableNameAsLabelEnabled = AppConf.isTableNameAsLabelEnabled();
		initLayout();
		reloadData(false);

		return layout;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		ButterKnife.reset(this);
		// Unregisters here as well as in onPause, to match the register call in onResume.
		EventBusHelper.UnregisterDefault(this);
	}

	@Override
	public void onOrderGroupItemChecked(OrderGroupItem orderGroupItem) {
		// Copies the group's check flag onto each of its items, so ticking a group ticks its whole
		// order.
		for(OrderItem orderItem : orderGroupItem.getItems()){
			orderItem.setChecked(orderGroupItem.isChecked());
		}

		orderAdapter.notifyDataSetChanged();
	}

	@Override
	public void onOrderItemSelected(int groupPosition, OrderItem orderItem) {
		boolean selectAllGroupItem = true;

		OrderGroupItem orderGroupItem = consumptionList.get(groupPosition);
		if(!orderItem.isChecked()){
			orderGroupItem.setChecked(false);
			orderAdapter.notifyDataSetChanged();
			return;
		}
		for(OrderItem currentOrderItem : orderGroupItem.getItems()){
			if(!currentOrderItem.isChecked()){
				selectAllGroupItem = false;
			}
		}

		if(selectAllGroupItem){
			orderGroupItem.setChecked(true);
			orderAdapter.notifyDataSetChanged();
		}


	}

	@Override
	public void onPause() {
		// Unregistered before super.onPause, which ties event delivery to the resumed state
		// between onResume and onPause.
		EventBusHelper.UnregisterDefault(this);
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		EventBusHelper.RegisterDefault(this);
	}

	public void onEventMainThread(BusEvent busEvent) {

		// The progress dialog is dismissed for every incoming event, before the source tag is
		// checked.
		UIUtil.dismissProgressDialogFragment(progressDialog);
		if (TAG.equals(busEvent.getSourceTag())) {
			switch (busEvent.getResultType()) {
				case OK:
					switch (busEvent.getEventType()) {
						case HTTP_SPLITCONSUMPTION:
							Toast.makeText(getActivity(), getString(R.string.toast_splitconsumption_success), Toast.LENGTH_LONG).show();

							// A negative remaining licence day count makes the fragment post a
							// request to show the licence window under the activity's tag, which
							// needs a MainFragmentActivity host.
							if(AppConf.getLicenseRemainingDay() < 0){
								EventBusHelper.PostDefault(((MainFragmentActivity)getActivity()).getTag(), BusEventTypeEnum.BR_SHOW_LICENSE_WINDOW, BusEventResultTypeEnum.ACTION);
							}

							// The posted GroupItem carries the target table and party. The event
							// type tells listeners whether the source party was left with no
							// consumptions.
							GroupItem groupItem = new GroupItem();
							groupItem.setTableId(targetTableCode);
							groupItem.setPartyId(targetPartyCode);
							if (isLeavingEmptyTableGroup){
								EventBusHelper.PostDefault(TAG, BusEventTypeEnum.BR_ORDER_SPLIT_FINISHED_LEAVING_EMPTY_TABLE_GROUP, BusEventResultTypeEnum.ACTION, groupItem);
							}
							else {
								EventBusHelper.PostDefault(TAG, BusEventTypeEnum.BR_ORDER_SPLIT_FINISHED, BusEventResultTypeEnum.ACTION, groupItem);
							}
							((BaseFragmentActivity) getActivity()).closeFragment(TAG);
							break;
					}
					break;
				case FAILURE:
					switch (busEvent.getEventType()) {
						case HTTP_SPLITCONSUMPTION:
							// The response is read as an Integer error code. When it is null or
							// the V3 handler does not take it, a generic error dialog appears
							// whose retry sends the same split again.
							if(null == busEvent.getResponse() || !BelsarelErrorDialog.HandleV3Error(getActivity(), getFragmentManager(), (Integer) busEvent.getResponse(), "") ) {
								UIUtil.showDialog(getActivity(), getActivity().getSupportFragmentManager(), DialogEnum.ERROR, false, getString(R.string.error), getString(R.string.toast_splitconsumption_failure), getString(R.string.retry), getString(R.string.cancel)).setSimpleDialogListener(new ISimpleDialogListener() {
									@Override
									public void onPositiveButtonClicked(int requestCode) {
										sendModification();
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
					}
					break;
				case HASKLINNGERROR:
					// For this result type the response is a JsonStructBase and goes to the V1
					// error handler.
					JsonStructBase baseError = (JsonStructBase) busEvent.getResponse();
					BelsarelErrorDialog.HandleV1Error(getActivity(), getChildFragmentManager(), baseError);
					break;
			}
		}
	}

	@Override
	public void onFragmentComeToVisible() {
		// Each time the fragment becomes visible, a screen view is reported and the list is
		// rebound to the current consumption list.
		AnalyticsHelper.ReportAppView("SplitConsumption");
		reloadData(false);
	}
}
