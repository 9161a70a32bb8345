/*
 * Shows the current table's order items in a reorderable list that "line" items divide into
 * serving groups, and sends the arranged list as an order. Lines come from default serving orders
 * on first load, double taps and pinches, and every line change flows through reColorList, which
 * renumbers serving groups, and reDrawContainers, which shows one drop target per group. Dragging
 * an item onto target N moves it to the end of group N. Between visits the list is stored in the
 * app's data util by onPause and merged with fresh items by reloadItems. sendOrder starts an HTTP
 * request whose result returns as a bus event tagged with TAG.
 */
package hu.belsarel.waiter.fragment;

import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.DragEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import eu.inmite.android.lib.dialogs.ISimpleDialogListener;

import hu.belsarel.waiter.R;
import hu.belsarel.waiter.WaiterApplication;
import hu.belsarel.waiter.activity.BaseFragmentActivity;
import hu.belsarel.waiter.activity.MainFragmentActivity;
import hu.belsarel.waiter.adapter.liner.DragSortAdapter;
import hu.belsarel.waiter.adapter.liner.DragSortItemTouchHelperCallback;
import hu.belsarel.waiter.adapter.liner.OnDragActionListener;
import hu.belsarel.waiter.dialog.BelsarelErrorDialog;
import hu.belsarel.waiter.enums.DialogEnum;
import hu.belsarel.waiter.event.BusEvent;
import hu.belsarel.waiter.event.BusEventResultTypeEnum;
import hu.belsarel.waiter.event.BusEventTypeEnum;
import hu.belsarel.waiter.helpers.AnalyticsHelper;
import hu.belsarel.waiter.helpers.EventBusHelper;
import hu.belsarel.waiter.net.APIConstant;
import hu.belsarel.waiter.net.HttpManager;
import hu.belsarel.waiter.net.jsonstruct.response.JsonStructBase;
import hu.belsarel.waiter.pojo.GroupItem;
import hu.belsarel.waiter.pojo.OrderItem;
import hu.belsarel.waiter.utils.AppConf;
import hu.belsarel.waiter.utils.UIUtil;
import hu.belsarel.waiter.widget.ButtonPlus;
import hu.belsarel.waiter.widget.advancedlist.DropImageView;
import hu.belsarel.waiter.widget.advancedlist.ItemListener;
import hu.belsarel.waiter.widget.advancedlist.PinchableRecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

/**
 * Acts as listener for the list's pinch and double-tap gestures, the adapter's data and drag
 * callbacks, and the item callbacks that count line containers.
 */
public class LinerFragment extends BaseFragment implements PinchableRecyclerView.OnListPinchListener, ItemListener, DragSortAdapter.OnDataChangeListener, OnDragActionListener, PinchableRecyclerView.OnListDoubleTapListener {

	public static final String TAG = "fragment.LinerFragment";

	/**
	 * Filled from the arguments in onCreateView; sendOrder and orderSendSuccess read the table and
	 * party ids from these.
	 */
	private GroupItem activeTable;
	private GroupItem activeParty;

	@InjectView(R.id.lines_send)
	ButtonPlus mLinesSend;
	@InjectView(R.id.lines_container1)
	DropImageView container1;
	@InjectView(R.id.lines_container2)
	DropImageView container2;
	@InjectView(R.id.lines_container3)
	DropImageView container3;
	@InjectView(R.id.lines_container4)
	DropImageView container4;
	@InjectView(R.id.lines_container5)
	DropImageView container5;
	@InjectView(R.id.lines_container1_s)
	FrameLayout container1s;

	@InjectView(R.id.lines_container2_s)
	FrameLayout container2s;

	@InjectView(R.id.lines_container3_s)
	FrameLayout container3s;
	@InjectView(R.id.lines_container4_s)
	FrameLayout container4s;
	@InjectView(R.id.lines_container5_s)
	FrameLayout container5s;

	private static final String BUNDLE_TABLE = "BundleTable";
	private static final String BUNDLE_PARTY = "BundleParty";

	public static final String INTENT_DROPITEM = "Dropitem";

	public static final String INTENT_DROPITEMPOSITION = "DropitemPosition";

	/**
	 * Both lists are filled in onCreateView in container1 to container5 order, so index i in each
	 * refers to serving group i+1, and reDrawContainers reads the same index from both.
	 */
	private ArrayList<DropImageView> dropImages = new ArrayList<DropImageView>();
	private ArrayList<FrameLayout> dropLayouts = new ArrayList<FrameLayout>();

	/**
	 * Rebuilt by reColorList as the indexes of line items followed by the list size; for example
	 * [A, line, B] gives [1, 3].
	 */
	private ArrayList<Integer> linePositions = new ArrayList<Integer>();

	@InjectView(R.id.lineslistview)
	PinchableRecyclerView listView;
	/**
	 * Handed to the adapter by reference, so the adapter and this fragment edit one list. Set to
	 * null after a successful send, which makes sendOrder refuse to send again.
	 */
	private List<OrderItem> mList;
	private DialogFragment progressDialog;

	public static boolean isPinch = false;

	/**
	 * Pairs a position in the not yet modified list with the line item to insert there;
	 * reloadItems collects these first and inserts them afterwards.
	 */
	public class InsertedLineItem {
		private int pos;
		private OrderItem mOrderItem;

		private InsertedLineItem(int pos, OrderItem item) {
			this.pos = pos;
			this.mOrderItem = item;
		}

		public OrderItem getOrderItem() {
			return this.mOrderItem;
		}

		public int getPos() {
			return pos;
		}
	}

	/**
	 * Count of line items in the list; reDrawContainers shows this many plus one drop targets, so
	 * two lines show three targets.
	 */
	private int visibleLineContainer = 0;
	private HttpManager httpManager;
	private DragSortAdapter adapter;
	private ItemTouchHelper mItemTouchHelper;

	public LinerFragment() {

	}

	/**
	 * Table and party travel in the arguments bundle, so they survive the fragment being
	 * recreated.
	 */
	public static LinerFragment newInstance(GroupItem table, GroupItem party) {
		LinerFragment fragment = new LinerFragment();

		Bundle bundle = new Bundle();
		bundle.putParcelable(BUNDLE_TABLE, table);
		bundle.putParcelable(BUNDLE_PARTY, party);
		fragment.setArguments(bundle);

		return fragment;
	}

	/**
	 * Expects a bundle carrying the same BUNDLE_TABLE and BUNDLE_PARTY keys that the other
	 * overload writes.
	 */
	public static LinerFragment newInstance(Bundle bundle) {
		return LinerFragment.newInstance(bundle.getParcelable(BUNDLE_TABLE), bundle.getParcelable(BUNDLE_PARTY));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Without a parent there is no view, so injection, listener setup and loading are all
		// skipped.
		if (container == null) {
			return null;
		}

		View view = inflater.inflate(R.layout.fragment_liner, container, false);
		// Must run before any injected field is touched below.
		ButterKnife.inject(this, view);

		// Reading the parameters
		if (getArguments().getParcelable(BUNDLE_TABLE) != null) {
			activeTable = getArguments().getParcelable(BUNDLE_TABLE);
		}
		if (getArguments().getParcelable(BUNDLE_PARTY) != null) {
			activeParty = getArguments().getParcelable(BUNDLE_PARTY);
		}

		listView.setOnListPinchListener(this);
		listView.setOnListDoubleTapListener(this);

		listView.setLayoutManager(new WrapContentLinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));

        // The constructor argument is ignored; onDrag tells targets apart by view id. Adding in
        // container order keeps the index mapping used by reDrawContainers.
        container1.setOnDragListener(new ChoiceDragListener(0));
        dropImages.add(container1);

		container2.setOnDragListener(new ChoiceDragListener(0));
        dropImages.add(container2);

		container3.setOnDragListener(new ChoiceDragListener(0));
        dropImages.add(container3);

		container4.setOnDragListener(new ChoiceDragListener(0));
        dropImages.add(container4);

		container5.setOnDragListener(new ChoiceDragListener(0));
        dropImages.add(container5);

        container1s.setOnDragListener(new ChoiceDragListener(0));
        dropLayouts.add(container1s);

		container2s.setOnDragListener(new ChoiceDragListener(0));
        dropLayouts.add(container2s);

		container3s.setOnDragListener(new ChoiceDragListener(0));
        dropLayouts.add(container3s);

		container4s.setOnDragListener(new ChoiceDragListener(0));
        dropLayouts.add(container4s);

		container5s.setOnDragListener(new ChoiceDragListener(0));
        dropLayouts.add(container5s);

        // Needs the views injected and both drop lists filled, so it runs last.
        reloadItems();
		return view;
	}

    /**
     * Catches an IndexOutOfBoundsException thrown during child layout and only logs it, so that
     * layout pass is abandoned instead of the exception propagating.
     */
    public class WrapContentLinearLayoutManager extends LinearLayoutManager {
        public WrapContentLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
            super(context, orientation, reverseLayout);
        }

        @Override
        public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
            try {
                super.onLayoutChildren(recycler, state);
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
                Log.e(TAG, "Pinchable recycler IOOBE");
            }
        }
    }


	/**
	 * onDrag returns true for every action, which Android requires on ACTION_DRAG_STARTED for the
	 * view to keep getting drag events, including the drop.
	 */
	public class ChoiceDragListener implements View.OnDragListener {

		public ChoiceDragListener(int lineNumber) {
		}

		@Override
		public boolean onDrag(View v, DragEvent event) {
			OrderItem mOItem;
			int position;
			switch (event.getAction()) {
			case DragEvent.ACTION_DRAG_STARTED:
				break;

			case DragEvent.ACTION_DRAG_ENTERED:
				// Only the image targets show enter and exit feedback; the surrounding frames give
				// none.
				if (v instanceof DropImageView) {
					((DropImageView) v).dragEntered();
				}
				break;

			case DragEvent.ACTION_DRAG_EXITED:
				if (v instanceof DropImageView) {
					((DropImageView) v).dragExited();
				}
				break;

			case DragEvent.ACTION_DROP:
				// Move the dropped item to the end of the serving group of the target container
				try {
					View view = (View) event.getLocalState();

					// The first clip item carries an Intent whose extras hold the dragged
					// OrderItem and its adapter position. The activity's class loader is set so
					// the Parcelable can be rebuilt with app classes.
					ClipData mClipData = event.getClipData();
					ClipData.Item mItem = mClipData.getItemAt(0);
					Intent mIntent = mItem.getIntent();

					Bundle extras = mIntent.getExtras();
					extras.setClassLoader(getActivity().getClassLoader());
					mOItem = extras.getParcelable(INTENT_DROPITEM);
					position = extras.getInt(INTENT_DROPITEMPOSITION);

					// An image and its surrounding frame share one group; a drop on container3s,
					// for example, calls moveItemToServingGroupEnd(position, 3) and then clears
					// the highlight on container3.
					if (v.getId() == container1.getId() || v.getId() == container1s.getId()) {
                        int oldSG = mOItem.getServingGroup();
                        if (getAdapter(LinerFragment.this) != null) {
                            getAdapter(LinerFragment.this).moveItemToServingGroupEnd(position, 1);
                        }
                        container1.dragExited();
                    } else if (v.getId() == container2.getId() || v.getId() == container2s.getId()) {
                        int oldSG = mOItem.getServingGroup();
                        if (getAdapter(LinerFragment.this) != null) {
                            getAdapter(LinerFragment.this).moveItemToServingGroupEnd(position, 2);
                        }
                        container2.dragExited();
                    }else if (v.getId() == container3.getId() || v.getId() == container3s.getId()) {
                        int oldSG = mOItem.getServingGroup();
                        if (getAdapter(LinerFragment.this) != null) {
                            getAdapter(LinerFragment.this).moveItemToServingGroupEnd(position, 3);
                        }
                        container3.dragExited();
                    }else if (v.getId() == container4.getId() || v.getId() == container4s.getId()) {
                        int oldSG = mOItem.getServingGroup();
                        if (getAdapter(LinerFragment.this) != null) {
                            getAdapter(LinerFragment.this).moveItemToServingGroupEnd(position, 4);
                        }
                        container4.dragExited();
                    }else if (v.getId() == container5.getId() || v.getId() == container5s.getId()) {
                        int oldSG = mOItem.getServingGroup();
                        if (getAdapter(LinerFragment.this) != null) {
                            getAdapter(LinerFragment.this).moveItemToServingGroupEnd(position, 5);
                        }
                        container5.dragExited();
                    }
				} catch (Exception e) {
					// Ignore drops without a valid item
				}

				break;

			case DragEvent.ACTION_DRAG_ENDED:
				break;

			default:
				break;
			}
			return true;
		}
	}

	/**
	 * Runs after a pinch removes a line: one fewer container, then the list is renumbered and the
	 * targets redrawn.
	 */
	private void lineRemoved() {
		visibleLineContainer--;
		reColorList();
		reDrawContainers();
	}

	/**
	 * Clears the party's order state, posts BR_ORDER_SENT, and nulls mList before closing. If
	 * onPause runs afterwards, it stores null as the saved list, so the next reloadItems rebuilds
	 * from fresh items.
	 */
	private void orderSendSuccess() {

		Toast.makeText(getActivity(), getString(R.string.toast_order_success), Toast.LENGTH_LONG).show();

		WaiterApplication.getDataUtil().modifyOrdersToConsumption(activeParty.getPartyId());
		WaiterApplication.getDataUtil().deleteUnsentTableOrders(activeTable);

		EventBusHelper.PostDefault(TAG, BusEventTypeEnum.BR_ORDER_SENT, BusEventResultTypeEnum.ACTION);
		// A negative remaining license day count asks the main activity, through its own tag, to
		// show the license window.
		if (AppConf.getLicenseRemainingDay() < 0) {
			EventBusHelper.PostDefault(((MainFragmentActivity)getActivity()).getTag(), BusEventTypeEnum.BR_SHOW_LICENSE_WINDOW, BusEventResultTypeEnum.ACTION);
		}

		mList = null;
		((BaseFragmentActivity) getActivity()).closeFragment(TAG);

		if (AppConf.isAutoShowTableListEnabled()) {
			((MainFragmentActivity) getActivity()).onMainTablesNewItemClick();
		}
	}

	/**
	 * Targets at index up to visibleLineContainer are shown and the rest become INVISIBLE, which
	 * keeps their space. With one line, targets 1 and 2 show and 3 to 5 hide; with four or more
	 * lines all five show.
	 */
	private void reDrawContainers() {

		for (int i=0;i<dropImages.size();i++) {
			if (i<visibleLineContainer+1) {
				dropImages.get(i).setVisibility(View.VISIBLE);
				dropLayouts.get(i).setVisibility(View.VISIBLE);
			} else {
				dropImages.get(i).setVisibility(View.INVISIBLE);
				dropLayouts.get(i).setVisibility(View.INVISIBLE);
			}
		}
	}
	/**
	 * Merges the saved liner layout with the current table items. Each fresh item matches at most
	 * one saved item and is consumed from freshOrderList, which is modified. Saved items without a
	 * match are dropped, and unmatched fresh items are appended to the last serving group.
	 */
	private List<OrderItem> reOrganizeList(List<OrderItem> savedList, List<OrderItem> freshOrderList) {
		int i, j;
		ArrayList<Integer> listToRemove = new ArrayList<>();
		// Each saved non-line item consumes the first equal fresh item, so two equal saved items
		// need two equal fresh ones to both survive. Saved lines are always kept here.
		for (i = 0; i < savedList.size(); i++) {
			if (!savedList.get(i).isLine()) {
				boolean removable = true;
				for (j = 0; j < freshOrderList.size(); j++) {
					if (OrderItem.equalItem(savedList.get(i), freshOrderList.get(j))) {
						removable = false;
						freshOrderList.remove(j);
						break;
					}
				}
				if (removable) {
					listToRemove.add(i);
				}
			}
		}

		// Remove saved items which are not in the fresh item set
		if (listToRemove.size()>0) {
			// Removal runs from the highest index down so earlier indexes stay valid, and
			// intValue() selects remove(int) instead of remove(Object).
			for (i = listToRemove.size()-1;i>=0;i--) {
				savedList.remove(listToRemove.get(i).intValue());
			}
		}

		// Append the fresh items not found in the saved list
		if (freshOrderList != null && freshOrderList.size()>0) {
			savedList.addAll(freshOrderList);
		}

		// Remove double lines
		for (i=0; i<savedList.size()-1;i++) {
			if (savedList.get(i).isLine()) {
				if (savedList.get(i+1).isLine()) {
					savedList.remove(i+1);
					// the line that moved up is checked against this one again
					i--;
				}
			}
		}
		// Remove a line from the end, otherwise from the start; an empty list has none
		if (savedList.isEmpty()) {
			return savedList;
		}
		// Only one end is trimmed per call: [L, A, L] loses its trailing line and keeps the
		// leading one.
		if (savedList.get(savedList.size()-1).isLine()) {
			savedList.remove(savedList.size()-1);
		} else if (savedList.get(0).isLine()){
			savedList.remove(0);
		}

		return savedList;
	}

	/**
	 * Retry calls sendOrder again, which opens a new progress dialog and request; cancel and
	 * neutral do nothing.
	 */
	private void resendDialog() {
		UIUtil
				.showDialog(getActivity(), getActivity().getSupportFragmentManager(), DialogEnum.ERROR, false, getString(R.string.error), getString(R.string.toast_order),
						getString(R.string.retry), getString(R.string.cancel)).setSimpleDialogListener(new ISimpleDialogListener() {

					@Override
					public void onPositiveButtonClicked(int requestCode) {
						sendOrder();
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
	 * Null until reloadItems or onDataChange first creates the adapter, which is why the drop
	 * handler checks it.
	 */
	public static DragSortAdapter getAdapter(LinerFragment fragment) {
		return fragment.adapter;
	}

	/**
	 * Only inserts the line through the adapter; the counting and renumbering come from its
	 * callbacks into this fragment.
	 */
	@Override
	public void onDoubleTap(int position) {
		if (adapter!=null) {
			adapter.addLine(position);
		}
	}

	@Override
	public int getActualLineId() {
		return  visibleLineContainer;
	}

	/**
	 * Not a plain lookup: each call adds one to visibleLineContainer, then redraws and renumbers
	 * before returning the item.
	 */
	@Override
	public OrderItem getItem(int position) {
		visibleLineContainer++;
		reDrawContainers();
		reColorList();
		return adapter.getItem(position);
	}
	@Override
	public void onRemoveItem(int position) {
		remove(position);
	}
	@Override
	public void onAddItem(int position, Object item) {
		mList.add(position, (OrderItem) item);
	}

	/**
	 * Normalises the list: drops a leading and a trailing line, collapses runs of lines, and
	 * numbers the groups from 1. For [A, L, L, B] the result is [A, L, B] with B in group 2 and
	 * lineId ending at 1. The lineId + 2 values are overwritten from 1 upward by the reColorList
	 * call at the end.
	 */
	@Override
	public void onDataChange(List<OrderItem> list) {
		int lineId = 0;
		if (list.size() > 0) {
			/**
			 * Remove lines from start and end
			 */
			if (list.get(0).isLine()) {
				list.remove(0);
			}
            if (list.get(Math.max(list.size() - 1,0)).isLine()) {
                list.remove(Math.max(list.size() - 1,0));
            }

			boolean prevItemWasLine = false;
			lineId = 0;
			for (int i=0;i<list.size();i++) {
				OrderItem item = list.get(i);
				if (item.isLine()) {
					if (prevItemWasLine) {
						list.remove(i);
						i--;
					} else {
						item.setLineId(lineId + 2);
						lineId++;
						prevItemWasLine = true;
					}
				} else {
					item.setServingGroup(lineId + 1);
					prevItemWasLine = false;
				}
			}
		}
		// The number of distinct lines kept becomes the container count.
		visibleLineContainer = lineId;
		mList.clear();
		mList.addAll(list);

		// The list is saved to the data util only when an adapter already exists, not on the call
		// that creates it.
		if (adapter == null) {
			adapter = new DragSortAdapter(mList, this);
			listView.setAdapter(adapter);
		} else {
			adapter.setList(mList);
			WaiterApplication.getDataUtil().saveLinerOrders(mList);
		}
		reColorList();
		reDrawContainers();

	}
	/**
	 * Builds mList from fresh items when no saved list exists; otherwise it merges the saved
	 * layout with the fresh items. Either way it then gives the list to the adapter, renumbers it
	 * and redraws the targets.
	 */
	public void reloadItems() {

		if (WaiterApplication.getDataUtil().getOrderList() == null) {
			mList =  WaiterApplication.getDataUtil().getOrderItems();

			if (AppConf.getDefaultOrderItemOrder() == APIConstant.DEFAULTORDERITEMORDER_ABC) {
				Collections.sort(mList, new OrderItem.OrderComparator());
			}
			ArrayList<InsertedLineItem> mInsertedLineItems = new ArrayList<>();
			// Lines are inserted only when the first item has a default serving order. Items
			// without one are never compared and stay in the current group.
			if (mList!=null && mList.size()>0 && mList.get(0).getMenuItem().getDefaultServingOrder() != null) {
				int defaultServingGroup = mList.get(0).getMenuItem().getDefaultServingOrder();
				int insertedLines = 1;
				for (int i = 0; i<mList.size();i++) {
					// A line goes above each item whose default serving order rises. insertedLines
					// starts at 1 and stops below 5, so at most four lines and five groups match
					// the five targets. Orders [1,1,2,3,3] put lines before indexes 2 and 3,
					// leaving visibleLineContainer at 2.
					if (mList.get(i).getMenuItem().getDefaultServingOrder() != null && mList.get(i).getMenuItem().getDefaultServingOrder() > defaultServingGroup) {
						if (insertedLines < 5) {
							OrderItem item = OrderItem.createDefaultLineItem(false);
							item.setLineId(insertedLines);
							insertedLines += 1;
							mInsertedLineItems.add(new InsertedLineItem(i, item)); //Insert line above
						}
						// Tracked even past the four-line cap, so later rises still compare
						// against the latest order.
						defaultServingGroup = mList.get(i).getMenuItem().getDefaultServingOrder();
					}
				}
				visibleLineContainer = insertedLines-1;
				//Insert lines
				for (int l = mInsertedLineItems.size() - 1; l >= 0; l--) {
					onAddItem(mInsertedLineItems.get(l).getPos(), mInsertedLineItems.get(l).getOrderItem());
				}
			}

		} else { // reorganize adapter list to follow real table items
			mList = reOrganizeList(WaiterApplication.getDataUtil().getOrderList(), WaiterApplication.getDataUtil().getOrderItems());
			// Count lines
			int lineCount = 0;
			for (OrderItem mItem: mList) {
                if (mItem.isLine()) {
                    lineCount++;
                }
			}
			visibleLineContainer = lineCount;
		}

		// The ItemTouchHelper is created and attached only here, together with the first adapter;
		// onDragStarted needs it.
		if (adapter == null) {
			adapter = new DragSortAdapter(mList, this);
			adapter.setOnDragActionListener(this);

			DragSortItemTouchHelperCallback dragSortSwipeCallback = new DragSortItemTouchHelperCallback();
			mItemTouchHelper = new ItemTouchHelper(dragSortSwipeCallback);
			listView.setAdapter(adapter);
			mItemTouchHelper.attachToRecyclerView(listView);
		} else {
			adapter.setList(mList);
		}

		reColorList();
		reDrawContainers();
	}

	@Override
	public void onDragStarted(RecyclerView.ViewHolder holder, OrderItem orderItem) {
		mItemTouchHelper.startDrag(holder);
	}

	@Override
	public void onPinchFinished(int position) {
		if (adapter!=null) {
			adapter.updateLinesFinished(position);
		}
	}
	@Override
	public void onPinch(int position, int offset) {
		if (adapter!=null) {
			adapter.updateLines(position, offset);
		}
	}

	/**
	 * Notifies the adapter of the removal, unlike onLineRemovedWithPinch, which only updates the
	 * container count and numbering.
	 */
	public void remove(int position) {
		mList.remove(position);
		adapter.notifyItemRemoved(position);
	}
	@Override
	public void onLineRemovedWithPinch(int position) {
		mList.remove(position);
		lineRemoved();
	}
	@Override
	public void reColorList() {
		linePositions = new ArrayList<Integer>();
		int lastLineNumber = 0;
		for (int i = 0; i < mList.size(); i++) {
			OrderItem mItem = mList.get(i);
			if (!mItem.isLine()) {
				mList.get(i).setServingGroup(lastLineNumber + 1);
			} else {
				linePositions.add(i);
				lastLineNumber++;
				mList.get(i).setLineId(lastLineNumber);
			}
		}
		// Add Last
		linePositions.add(mList.size());

		for (int j = 0; j < linePositions.size(); j++) {
			Objects.toString(linePositions.get(j));
		}
	}

	@OnClick(R.id.lines_send)
	public void sendOrder() {

		if (httpManager == null) {
			httpManager = ((BaseFragmentActivity) getActivity()).getHttpManager();
		}
		if (httpManager == null) {
			return;
		}

		if (mList == null) { // The order list is cleared after a successful send
			BelsarelErrorDialog.HandleV3Error(getActivity(), getFragmentManager(), 400, "");
			return;
		}

		int lineContainers = visibleLineContainer;
		AnalyticsHelper.ReportEvent("Liner", lineContainers > 0 ? "AreContainer" : "AreNotContainer", lineContainers);

		// The progress dialog stays up until onEventMainThread receives the result tagged with TAG
		// and dismisses it.
		progressDialog = UIUtil.showProgressDialogFragment(getActivity(), getChildFragmentManager(), WaiterApplication.getContext().getString(R.string.progress_makeorder));
		httpManager.makeOrder(TAG, activeTable.getTableId(), activeParty.getPartyId(), mList);

	}

	/***************** EVENT BUS ****************/
	@Override
	public void onResume() {
		super.onResume();
		EventBusHelper.RegisterDefault(this);
		reloadItems();
	}

	@Override
	public void onPause() {
		super.onPause();
		EventBusHelper.UnregisterDefault(this);

		// Stores the current arrangement so the next reloadItems takes the merge path instead of
		// rebuilding lines.
		WaiterApplication.getDataUtil().setOrderList(mList);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBusHelper.UnregisterDefault(this);
	}

	/**
	 * Receive callback from server for order request
	 * 
	 * @param mEvent
	 */
	public void onEventMainThread(BusEvent mEvent) {
		// Events posted with this TAG, including BR_ORDER_SENT from orderSendSuccess, also pass
		// this check; their ACTION result type matches no case below.
		if (!TAG.equals(mEvent.getSourceTag())) {
			return;
		}

		UIUtil.dismissProgressDialogFragment(progressDialog);

		switch (mEvent.getResultType()) {
			case OK: {
				switch (mEvent.getEventType()) {
					case HTTP_MAKEORDER:
						orderSendSuccess();
						break;
				}
				break;
			}
			case FAILURE: {
				switch (mEvent.getEventType()) {
					case HTTP_MAKEORDER:
						// For this failure the response is an Integer status. No network or a
						// duplicate unfinished order always offers a retry; any other status
						// offers one only when HandleV3Error returns false.
						if ((Integer) (mEvent.getResponse()) == APIConstant.ERROR_STATUS_NO_NETWORK_CONNECTION || (Integer) (mEvent.getResponse()) == APIConstant.ERROR_STATUS_DUPLICATE_UNFINISHED_V3
								|| !BelsarelErrorDialog.HandleV3Error(getActivity(), getFragmentManager(), ((Integer) (mEvent.getResponse())), "")) {
							resendDialog();
						}
						break;
				}
				break;
			}
			case HASKLINNGERROR: {
				// A duplicate identical to the last order counts as success, and an unfinished
				// duplicate offers a retry. Any other code goes to HandleV1Error; a null result
				// does nothing beyond the dialog already dismissed.
				JsonStructBase mResult = (JsonStructBase) mEvent.getResponse();
				if (mResult != null) {
					switch (mResult.getErrorCode()) {
						case APIConstant.ERROR_STATUS_DUPLICATE_UNFINISHED_V1: {
							resendDialog();
							break;
						}
						case APIConstant.ERROR_STATUS_DUPLICATE_SAME_AS_LAST_V1: {
							orderSendSuccess();
							break;
						}
						default: {
							BelsarelErrorDialog.HandleV1Error(getActivity(), getChildFragmentManager(), (JsonStructBase) mEvent.getResponse());
							break;
						}
					}
				}
				break;
			}
		}
	}

	@Override
	public void onFragmentComeToVisible() {
		AnalyticsHelper.ReportAppView("Liner");
	}
}
