/*
 * MainFragmentActivity is the main working screen: a horizontal table strip and party strip at the
 * top, a content container for the lanes or order view, and a full-screen container where overlay
 * fragments stack. Picking a table or party sets activeTable and lastActionType, then requests
 * that table's consumption through the headless HttpManager. The reply arrives as a BusEvent on
 * onEventMainThread, and afterGetConsumption then either opens the order or shows the party
 * selector. The strips are rebuilt from the shared DataUtil plus the temporary pools, and every
 * switch of table first settles pending orders by discarding or stashing them. The bus is
 * registered and HttpManager is attached in onResume, which must happen before any request is
 * made.
 */
package hu.belsarel.waiter.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.arch.core.util.Function;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.OnLongClick;

import de.greenrobot.event.EventBus;

import eu.inmite.android.lib.dialogs.ISimpleDialogListener;
import eu.inmite.android.lib.dialogs.SimpleDialogFragment;

import hu.belsarel.waiter.R;
import hu.belsarel.waiter.WaiterApplication;
import hu.belsarel.waiter.adapter.GroupAdapter;
import hu.belsarel.waiter.dialog.BelsarelErrorDialog;
import hu.belsarel.waiter.enums.ActionTypeEnum;
import hu.belsarel.waiter.enums.DialogEnum;
import hu.belsarel.waiter.enums.GroupEnum;
import hu.belsarel.waiter.enums.NetworkModeEnum;
import hu.belsarel.waiter.enums.SelectTypeEnum;
import hu.belsarel.waiter.event.BusEvent;
import hu.belsarel.waiter.event.BusEventResultTypeEnum;
import hu.belsarel.waiter.event.BusEventTypeEnum;
import hu.belsarel.waiter.fragment.AboutFragment;
import hu.belsarel.waiter.fragment.BaseFragment;
import hu.belsarel.waiter.fragment.CategoriesFragment;
import hu.belsarel.waiter.fragment.GenericOptionsFragment;
import hu.belsarel.waiter.fragment.InboundMessageFragment;
import hu.belsarel.waiter.fragment.InboundTargetsFragment;
import hu.belsarel.waiter.fragment.ItemDetailFragment;
import hu.belsarel.waiter.fragment.LanesFragment;
import hu.belsarel.waiter.fragment.LinerFragment;
import hu.belsarel.waiter.fragment.MenuFragment;
import hu.belsarel.waiter.fragment.OptionsFragment;
import hu.belsarel.waiter.fragment.OrderFragment;
import hu.belsarel.waiter.fragment.OrderSplitFragment;
import hu.belsarel.waiter.fragment.PaymentFragment;
import hu.belsarel.waiter.fragment.SettingsFragment;
import hu.belsarel.waiter.fragment.StandardMessagesFragment;
import hu.belsarel.waiter.fragment.UnsentOrdersDialogFragment;
import hu.belsarel.waiter.helpers.AnalyticsHelper;
import hu.belsarel.waiter.helpers.ButterKnifeHelper;
import hu.belsarel.waiter.helpers.EventBusHelper;
import hu.belsarel.waiter.interfaces.SettingsListener;
import hu.belsarel.waiter.interfaces.TableListener;
import hu.belsarel.waiter.net.HttpManager;
import hu.belsarel.waiter.net.jsonstruct.response.JsonStructBase;
import hu.belsarel.waiter.pojo.GroupItem;
import hu.belsarel.waiter.pojo.OrderItem;
import hu.belsarel.waiter.pojo.TableItem;
import hu.belsarel.waiter.pojo.UnsentOrder;
import hu.belsarel.waiter.utils.AppConf;
import hu.belsarel.waiter.utils.Constant;
import hu.belsarel.waiter.utils.DataUtil;
import hu.belsarel.waiter.utils.MultipleTableNamesFoundException;
import hu.belsarel.waiter.utils.NetworkUtil;
import hu.belsarel.waiter.utils.UIUtil;
import hu.belsarel.waiter.utils.Utils;
import hu.belsarel.waiter.widget.ButtonPlus;

import it.sephiroth.android.library.widget.AdapterView;
import it.sephiroth.android.library.widget.HListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public class MainFragmentActivity extends BaseFragmentActivity
{
    // class members
    public static final String TAG = "activity.MainFragmentActivity";
    /**
     * onCreate looks the progress dialog up by this tag after a restore, so a progress dialog that
     * survived recreation can still be dismissed by the next BusEvent.
     */
    public static final String SISProgressDialogFragmentTAG = "SISProgressDialogFragmentTAG";
	/**
	 * Bundle key for lastActionType, which is stored as its ordinal and restored through
	 * ActionTypeEnum.values(); reordering the enum constants would map a saved state to a
	 * different action.
	 */
	private final static String SISActionTypeEnumTAG        = "SISActionTypeEnumTAG";
	/**
	 * Bundle key for activeTable, which is saved as a Parcelable and may be null when no table was
	 * selected.
	 */
	private final static String SISActiveTableTAG           = "SISActiveTableTAG";
	/**
	 * Holds the most recent progress dialog; getConsumption, getParties and logout each replace
	 * it, and onEventMainThread dismisses it first on every event it receives.
	 */
	private DialogFragment      progressDialog;
    /**
     * Set only when listing the parties fails, so its retry button can call fetchParties again.
     */
    private SimpleDialogFragment retryDialog;

    private DisplayMetrics metrics;
	
	// views
	@InjectView(R.id.Main_Tables_HLV)
    HListView mMainTablesHLV;
	/**
	 * Party strip for activeTable, filled by reloadPartyList; its container mMainParties is shown
	 * or hidden by the selection methods depending on the party handling mode.
	 */
	@InjectView(R.id.Main_Parties_HLV)
    HListView    mMainPartiesHLV;
	/**
	 * Content container holding either the LanesFragment or the OrderFragment; removeSubFragment
	 * clears it on back, and openOrder replaces its contents.
	 */
	@InjectView(R.id.Main_Container_FL)
    FrameLayout  mMainContainerFL;
	/**
	 * Target of every openFragment overlay; overlays are added rather than replaced, so they stack
	 * and back removes the one findFragmentById returns.
	 */
	@InjectView(R.id.Main_ContainerFullScreen_FL)
    FrameLayout  mMainContainerFullscreenFL;
	@InjectView(R.id.Main_Parties_NewItem)
    ImageView    mMainPartiesNewItem;
	@InjectView(R.id.Main_Tables_NewItem)
    ImageView    mMainTablesNewItem;
	/**
	 * Wrapper around the party strip, made visible in MANUAL mode (and in AUTO mode when a waiter
	 * already holds the table) and hidden once an order is opened or the lanes are shown.
	 */
	@InjectView(R.id.Main_Parties)
    RelativeLayout mMainParties;
    @InjectView(R.id.Main_Tables_Layout)
    RelativeLayout mMainTablesLayout;
	@InjectView(R.id.Main_GenericOptions_BP)
    ButtonPlus   mMainGenericOptionsBP;

    /**
     * Shown or hidden once in onCreate from the take-away feature flag.
     */
    @InjectView(R.id.Main_Takeaway_BP)
    ButtonPlus mMainTakeawayBP;
	
	//App 
	private int screenWidth;
	private int addTableIconWidth;
	private int tableIconMarginLeft;

	// lists
	private ArrayList<GroupItem> tableGroups           = new ArrayList<GroupItem>();
	/**
	 * The lists behind the two strips. reloadTableList may assign a new deduplicated list to
	 * tableGroups in OFF mode, so the click listeners read the field at click time, which keeps
	 * their positions in step with the list the adapter was last given.
	 */
	private ArrayList<GroupItem> partyGroups           = new ArrayList<GroupItem>();
	
	// temporary pool
	private ArrayList<GroupItem> temporaryTableGroups           = new ArrayList<GroupItem>();
	/**
	 * Pools merged into the strips on each reload, where they replace equal entries from DataUtil.
	 * onSelection keeps only entries belonging to the selected table, onMainTablesNewItemClick
	 * empties the table pool, and BR_ORDER_SENT empties the party pool.
	 */
	private ArrayList<GroupItem> temporaryPartyGroups           = new ArrayList<GroupItem>();

	// variables
	private GroupItem activeTable;
	
	// adapters
	private GroupAdapter tableGroupsAdapter;
	/**
	 * Both adapters are created on the first reload and reused afterwards; the highlight helpers
	 * dereference tableGroupsAdapter, so reloadTableList has to run before any of them.
	 */
	private GroupAdapter partyGroupsAdapter;
	
	// event handlers
	private EventBus   httpEventBus;
	
	// managers
	private HttpManager httpManager;
	/**
	 * Decides what afterGetConsumption does with a consumption reply: onSelection sets OPEN_ORDER
	 * and requestPartySelector sets SHOW_PARTY_SELECTOR, each just before requesting the
	 * consumption.
	 */
	private ActionTypeEnum lastActionType;
	
	// fragments
	private SimpleDialogFragment licenseDialog;

	// ---------------------------------------------------------------------------------------------
    public String getTag()
	// ---------------------------------------------------------------------------------------------
	{
		// TAG is also the source tag this activity attaches to its own requests and bus posts, and
		// onEventMainThread routes events by whether their source equals it.
		return TAG;
	}

    // ---------------------------------------------------------------------------------------------
    @Override
    public HttpManager getHttpManager()
    // ---------------------------------------------------------------------------------------------
    {
        // Null until the first onResume attaches or creates the headless HttpManager fragment.
        return this.httpManager;
    }

	// ---------------------------------------------------------------------------------------------
	@Override
	public void openFragment(final String tag, final Object param)
	// ---------------------------------------------------------------------------------------------
	{
		// Overlays opened through this interface method never animate.
		openFragment(tag, param,false);
	}

	// ---------------------------------------------------------------------------------------------
	public void openFragment(final String tag, final Object param, final boolean animated)
	// ---------------------------------------------------------------------------------------------
	{
		// A null tag is ignored; a tag that matches no case leaves block null and is ignored
		// further down.
		if (tag == null)
		{
			return;
		}

		// Each case only prepares a block of transaction steps, so the same steps can either run
		// immediately or be replayed later by the deferred transaction mechanism.
		DeferredFragmentTransaction.TransactionBlock block = null;

		switch (tag)
		{
			// Tags are matched exactly, so this one needs its leading dot, unlike the others.
			case ".fragment.OrderSplitFragment":
				block = new DeferredFragmentTransaction.TransactionBlock()
				{
					@Override
					public void apply(FragmentTransaction transaction)
					{
						// param is cast to the type each fragment expects when the block is
						// applied; for a deferred block that happens on resume, so a wrong type
						// surfaces then as a ClassCastException.
						transaction.add(R.id.Main_ContainerFullScreen_FL, OrderSplitFragment.newInstance((GroupItem)param), ".fragment.OrderSplitFragment");
					}
				};
				break;

			case "fragment.MenuFragment":
				block = new DeferredFragmentTransaction.TransactionBlock()
				{
					@Override
					public void apply(FragmentTransaction transaction)
					{
						// A null param creates an unparameterised menu; any other value has to be
						// a HashMap.
						MenuFragment f = (param == null) ? MenuFragment.newInstance(null) : MenuFragment.newInstance((HashMap)param);

						if (animated)
						{
							// The four animations are enter, exit, pop-enter and pop-exit;
							// removeFullScreenFragment applies the mirrored pair when it removes a
							// MenuFragment or CategoriesFragment.
							transaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_right);
						}

						transaction.add(R.id.Main_ContainerFullScreen_FL, f, "fragment.MenuFragment");
					}
				};
				break;
			
			case "fragment.InboundTargetsFragment":
				block = new DeferredFragmentTransaction.TransactionBlock()
				{
					@Override
					public void apply(FragmentTransaction transaction)
					{
						// Here param has to be an androidx Function.
						transaction.add(R.id.Main_ContainerFullScreen_FL, InboundTargetsFragment.newInstance((Function) param), "fragment.InboundTargetsFragment");
					}
				};
				break;

			// This tag opens CategoriesFragment and is also the tag the fragment is added under.
			case "fragment.CategFragment":
				block = new DeferredFragmentTransaction.TransactionBlock()
				{
					@Override
					public void apply(FragmentTransaction transaction)
					{
						CategoriesFragment f = (param == null) ? CategoriesFragment.newInstance(null) : CategoriesFragment.newInstance((HashMap)param);

						if (animated)
						{
							transaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_right);
						}

						transaction.add(R.id.Main_ContainerFullScreen_FL, f, "fragment.CategFragment");
					}
				};
				break;

			case "fragment.GenericOptionsFragment":
				block = new DeferredFragmentTransaction.TransactionBlock()
				{
					@Override
					public void apply(FragmentTransaction transaction)
					{
						transaction.add(R.id.Main_ContainerFullScreen_FL, GenericOptionsFragment.newInstance(), "fragment.GenericOptionsFragment");
					}
				};
				break;

			case "fragment.AboutFragment":
				block = new DeferredFragmentTransaction.TransactionBlock()
				{
					@Override
					public void apply(FragmentTransaction transaction)
					{
						transaction.add(R.id.Main_ContainerFullScreen_FL, AboutFragment.newInstance(), "fragment.AboutFragment");
					}
				};
				break;

			case "fragment.PaymentFragment":
				block = new DeferredFragmentTransaction.TransactionBlock()
				{
					@Override
					public void apply(FragmentTransaction transaction)
					{
						transaction.add(R.id.Main_ContainerFullScreen_FL, PaymentFragment.newInstance((GroupItem)param), "fragment.PaymentFragment");
					}
				};
				break;

			case "fragment.StandardMessagesFragment":
				block = new DeferredFragmentTransaction.TransactionBlock()
				{
					@Override
					public void apply(FragmentTransaction transaction)
					{
						transaction.add(R.id.Main_ContainerFullScreen_FL, StandardMessagesFragment.newInstance((Function)param), "fragment.StandardMessagesFragment");
					}
				};
				break;

			case "fragment.OptionsFragment":
				block = new DeferredFragmentTransaction.TransactionBlock()
				{
					@Override
					public void apply(FragmentTransaction transaction)
					{
						transaction.add(R.id.Main_ContainerFullScreen_FL, OptionsFragment.newInstance((GroupItem)param), "fragment.OptionsFragment");
					}
				};
				break;
			
			case "fragment.ItemDetailFragment":
				block = new DeferredFragmentTransaction.TransactionBlock()
				{
					@Override
					public void apply(FragmentTransaction transaction)
					{
						transaction.add(R.id.Main_ContainerFullScreen_FL, ItemDetailFragment.newInstance((OrderItem)param), "fragment.ItemDetailFragment");
					}
				};
				break;
			
			case "fragment.InboundMessageFragment":
				block = new DeferredFragmentTransaction.TransactionBlock()
				{
					@Override
					public void apply(FragmentTransaction transaction)
					{
						transaction.add(R.id.Main_ContainerFullScreen_FL, InboundMessageFragment.newInstance((GroupItem)param), "fragment.InboundMessageFragment");
					}
				};
				break;

			case "fragment.LinerFragment":
				block = new DeferredFragmentTransaction.TransactionBlock()
				{
					@Override
					public void apply(FragmentTransaction transaction)
					{
						// param is ignored here; activeTable is read when the block runs, so a
						// deferred transaction uses whatever table is active at resume time.
						transaction.add(R.id.Main_ContainerFullScreen_FL, LinerFragment.newInstance(activeTable, activeTable), "fragment.LinerFragment");
					}
				};
				break;

			case "fragment.SettingsFragment":
				block = new DeferredFragmentTransaction.TransactionBlock()
				{
					@Override
					public void apply(FragmentTransaction transaction)
					{
						SettingsFragment s = SettingsFragment.newInstance();

						// The flag is set before the restart so that handleUnsentOrders in the new
						// instance does not ask again about unsent orders that the same waiter
						// already has.
						s.setListener(new SettingsListener()
						{
							@Override
							public void onThemeSwitched()
							{
								AppConf.setRestartedDueToSkinChange(true);
								recreateActivity(MainFragmentActivity.this);
							}
						});
						transaction.add(R.id.Main_ContainerFullScreen_FL, s, "fragment.SettingsFragment");
					}
				};
				break;
		}

		if(block == null)
		{
			return;
		}

		// When the activity is not running the block is stashed for replay instead;
		// commitAllowingStateLoss lets an immediate commit go through even if the state has
		// already been saved.
		if (isRunning())
		{
			// perform fragment transaction immediately
			FragmentTransaction transaction;
			transaction = getSupportFragmentManager().beginTransaction();
			block.apply(transaction);
			transaction.commitAllowingStateLoss();
		}
		else
		{
			// remember deferred transaction
			stashFragmentTransaction(DeferredFragmentTransaction.create(block));
		}
	}

	// ---------------------------------------------------------------------------------------------
	@Override
	public void closeFragment(final String fragmentTag)
	// ---------------------------------------------------------------------------------------------
	{
		// Runs before the removal, so the fragment below the one being closed is told it has
		// become visible again.
		notifyFragment();

		// check if fragment is present
		final BaseFragment f = (BaseFragment)getSupportFragmentManager().findFragmentByTag(fragmentTag);
		// A tag with no matching fragment is only logged.
		if (f != null)
		{
			if (isRunning())
			{
				// perform fragment transaction immediately
				FragmentTransaction transaction;
				transaction = getSupportFragmentManager().beginTransaction();
				transaction.remove(f);
				transaction.commitAllowingStateLoss();
			}
			else
			{
				// remember deferred transaction
				stashFragmentTransaction(DeferredFragmentTransaction.create(new DeferredFragmentTransaction.TransactionBlock() {
					@Override
					public void apply(FragmentTransaction transaction) {
						// The deferred block keeps a reference to the instance found now, not to
						// the tag, so a replay removes that exact fragment.
						transaction.remove(f);
					}
				}));
			}
		}
		else
		{
			Log.e(TAG, "Nincs ilyen fragment - " + fragmentTag);
		}

	}

	/**
	 * Counts the non-null fragments held by the manager, which include the headless HttpManager
	 * and any dialog fragments, and takes the entry at count minus two as the fragment under the
	 * top one. For example, with [LanesFragment, MenuFragment] the count is 2, so index 0 is
	 * chosen and LanesFragment receives onFragmentComeToVisible; non-BaseFragment entries are
	 * passed over silently.
	 */
	private void notifyFragment() {
		List<Fragment> fragments = getSupportFragmentManager().getFragments();
		int fragmentCount=0;

		for (Fragment fragment : fragments) {
			if(fragment != null){
				fragmentCount++;
			}
		}

		if(fragmentCount >1)
		{
			Fragment fragment = fragments.get(fragmentCount - 2);
			if ( fragment instanceof BaseFragment){
				((BaseFragment) fragment).onFragmentComeToVisible();
			}
			}

	}

	// ---------------------------------------------------------------------------------------------
	@Override
	public void onCreate(final Bundle savedInstanceState)
	// ---------------------------------------------------------------------------------------------
	{
		// The superclass restores the fragment manager first, so the restored progress dialog can
		// be found by tag below.
		super.onCreate(savedInstanceState);

        // restore activity state
        if (savedInstanceState != null) {
            // May restore null, because onSaveInstanceState stores activeTable even when nothing
            // is selected.
            activeTable = savedInstanceState.getParcelable(SISActiveTableTAG);

            // last action
            if (savedInstanceState.containsKey(SISActionTypeEnumTAG)) {
                // Reverses the ordinal encoding used in onSaveInstanceState.
                lastActionType = ActionTypeEnum.values()[savedInstanceState.getInt(SISActionTypeEnumTAG)];
            }

            // restore dialog fragment
            progressDialog = (DialogFragment) getSupportFragmentManager().findFragmentByTag(SISProgressDialogFragmentTAG);
        }

        // 0: landscape, 1: portrait, otherwise left as is
        int orientation = AppConf.getOrientation();
        // Orientation and theme are applied before setContentView so that the layout inflates with
        // them; any other orientation value keeps the system default.
        if (orientation == Constant.MODE_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else if (orientation == Constant.MODE_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
		
		// set theme
		setTheme(
				AppConf.getTheme() == Constant.THEME_DARK ? R.style.AppBaseTheme_Dark : R.style.AppBaseTheme_Light
		);
	
		// report screen view
		AnalyticsHelper.ReportAppView("Main");

		// set ui
		setContentView(R.layout.activity_main);
		// Binds the @InjectView fields and the @OnClick and @OnLongClick handlers, so it has to
		// follow setContentView and come before any use of the views.
		ButterKnifeHelper.Inject(this);

        // A restored instance passes freshStart as false, which makes a long press on a table with
        // pending orders do nothing (see onTableLongClicked).
        boolean restoredState = savedInstanceState != null;
        setupItemClickListeners(!restoredState);

		// Captured by the layout callback below, which reads widthPixels once the layout has been
		// measured.
		DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

		// Waits for the first layout pass so that the add-table icon has a measured width. The
		// listener removes itself first so it runs only once, then builds the table list, which
		// also creates tableGroupsAdapter.
		mMainTablesNewItem.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout()
			{
				mMainTablesNewItem.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				setScreenWidth(MainFragmentActivity.this, displayMetrics.widthPixels);
				setAddTableIconWidth(MainFragmentActivity.this, mMainTablesNewItem.getWidth());
				setTableIconMarginLeft(MainFragmentActivity.this, (int)getApplicationContext().getResources().getDimension(R.dimen.margin_micro));
				refreshTableList(MainFragmentActivity.this);

				// Must come after refreshTableList, because opening the lanes unhighlights through
				// tableGroupsAdapter, which the reload has just created.
				if (AppConf.isAutoShowTableListEnabled()) onMainTablesNewItemClick();
			}
		});

		// Shows the license window at once if needed, then clears the counter flag so the first
		// onResume of this same launch does not show it again.
		showLicenseCounter();
        AppConf.setCounterNeeded(false);
		
		// Unsent orders are checked only on a fresh start, not when the activity is recreated from
		// saved state.
		if (savedInstanceState == null)
		{
			handleUnsentOrders();
		}

        // The take-away button is GONE unless the feature flag is on.
        int visibility = View.GONE;
        if (AppConf.getFeatureTakeAwayIsOn()) visibility = View.VISIBLE;

        mMainTakeawayBP.setVisibility(visibility);
	}

	// ---------------------------------------------------------------------------------------------
	@Override
	public void onDestroy()
	// ---------------------------------------------------------------------------------------------
	{
		// Also unregisters here as well as in onPause, covering a destroy that does not follow a
		// pause of this registration.
		EventBusHelper.UnregisterDefault(this);

		super.onDestroy();
	}

	// ---------------------------------------------------------------------------------------------
	@OnClick(R.id.Main_Tables_NewItem)
	public void onMainTablesNewItemClick()
	// ---------------------------------------------------------------------------------------------
	{
		// Ha vannak feldolgozatlan rendelések, azok eltárolása vagy elvetése után tér vissza
		if (getDataUtil().getOrders() == null || getDataUtil().getOrders().size() == 0)
		{
			// No pending orders: clears the temporary table pool and the selection, rebuilds the
			// strip and opens the lanes at once without a dialog; onCreate also takes this path
			// when auto-show is enabled.
			this.temporaryTableGroups.clear();
			this.activeTable = null;

			reloadTableList();
			openLanes();
			highlightOpenLanesItemBackgroundColor();
			return;
		}

		// The analytics event is reported only when pending orders force the dialog.
		AnalyticsHelper.ReportEvent("Main", "Table", "Add_table_tapped");
		UIUtil.showDialog(this,
				getSupportFragmentManager(),
				DialogEnum.WARNING,
				false,
				getString(R.string.warning),
				getString(R.string.toast_notyet_ordered_items),
				getString(R.string.dialog_cancel),
				getString(R.string.dialog_continue),
				getString(R.string.dialog_stash))
				.setSimpleDialogListener(new ISimpleDialogListener()
				{
					@Override
					public void onPositiveButtonClicked(final int requestCode)
					{
						// Positive callback: throws the pending orders away, both in memory and as
						// unsent orders saved for the active table, before leaving for the lanes.
						getDataUtil().getOrders().clear();
						getDataUtil().setOrderList(null);
						getDataUtil().deleteUnsentTableOrders(getActiveTable(MainFragmentActivity.this));
						// Ha az alatta lévő asztalt is a temporarytable módosítja akkor vége mindennek
						if (getActiveTable(MainFragmentActivity.this).isStashedTableParty())
						{
							refreshTableList(MainFragmentActivity.this);
							refreshPartyList(MainFragmentActivity.this);
						}
						highlightOpenLanesItem(MainFragmentActivity.this);
						clearActiveTable(MainFragmentActivity.this);
						// Reloads again after the selection is cleared, so the former active table
						// is no longer forced into the strip.
						refreshTableList(MainFragmentActivity.this);
						showLanes(MainFragmentActivity.this);
					}
					@Override
					public void onNegativeButtonClicked(int requestCode) {

					}

					@Override
					public void onNeutralButtonClicked(int requestCode) {

						// Neutral callback: stashes the pending orders under the current table
						// before the selection is cleared, then shows the lanes.
						getDataUtil().stashOrders(getActiveTable(MainFragmentActivity.this));
						getDataUtil().setOrderList(null);
						highlightOpenLanesItem(MainFragmentActivity.this);
						clearActiveTable(MainFragmentActivity.this);
						refreshTableList(MainFragmentActivity.this);
						showLanes(MainFragmentActivity.this);

					}
				});
	}

	// ---------------------------------------------------------------------------------------------
	@OnClick(R.id.Main_Parties_NewItem)
	public void mainPartiesNewItemClick()
	// ---------------------------------------------------------------------------------------------
	{
		// OFF mode has no case here, so the button does nothing in that mode.
		switch (AppConf.getTablePartyHandlingMode())
		{
			case Constant.TABLE_PARTY_HANDLING_MODE_MANUAL:
				AnalyticsHelper.ReportEvent("Main", "Party", "Add_party_tapped");
				final SimpleDialogFragment dialog = UIUtil.showEditTextDialog(
						MainFragmentActivity.this,
						getSupportFragmentManager(),
						2,
						getString(R.string.information),
						getString(R.string.newparty));

				dialog.setSimpleDialogListener(new ISimpleDialogListener()
				{
					@Override
					public void onPositiveButtonClicked(final int requestCode)
					{
						// An empty or null entry is rejected with a toast and the dialog result is
						// dropped.
						final String newPartyId = dialog.getEditTextContent();

						if (newPartyId == null || "".equals(newPartyId))
						{
							showToastFromResource(MainFragmentActivity.this, R.string.toast_wrong_data);
							return;
						}

						// check db if the party is exists
						if (getDataUtil().isExistPartyInTable(getActiveTable(MainFragmentActivity.this).getTableId(), newPartyId))
						{
							showToastFromResource(MainFragmentActivity.this, R.string.toast_already_exists);
							return;
						}

						// create new party object
						GroupItem pg = new GroupItem();
						// Duplicates for the active table were rejected above. The new party
						// copies only the table id from activeTable, unlike the AUTO branch, which
						// also copies the name.
						pg.setTableId(getActiveTable(MainFragmentActivity.this).getTableId());
						pg.setPartyId(newPartyId);

						// apply new party...
						applySelection(MainFragmentActivity.this, pg);
					}

					@Override
					public void onNegativeButtonClicked(final int requestCode)
					{
					}

					@Override
					public void onNeutralButtonClicked(final int requestCode)
					{
					}
				});

				break;

			case Constant.TABLE_PARTY_HANDLING_MODE_AUTO:
				AnalyticsHelper.ReportEvent("Main", "Party", "Add_party_tapped");

				GroupItem item = new GroupItem();
				// Dereferences activeTable, so this branch needs a table to be selected.
				item.setTableId(activeTable.getTableId());
				item.setTableName(activeTable.getTableName());
				// The next party number is one above the highest in the table; for example, with a
				// highest party of 3 the new party id is "4".
				item.setPartyId(String.valueOf(getDataUtil().highestNumberPartyInTable(activeTable.getTableId())+ 1));

				onSelection(item);

				break;
		}
	}

	// ---------------------------------------------------------------------------------------------
	@OnLongClick(R.id.Main_Tables_NewItem)
	public boolean mainTablesNewItemLongClick()
	// ---------------------------------------------------------------------------------------------
	{
		AnalyticsHelper.ReportEvent("Main", "Table", "Add_table_long_tapped");
        // OFF mode asks only for a table, while the other modes ask for a table and a party; the
        // third argument of showEditTextDialog differs between the two prompts.
        final SimpleDialogFragment dialog = (AppConf.getTablePartyHandlingMode() == Constant.TABLE_PARTY_HANDLING_MODE_OFF) ?
                                                UIUtil.showEditTextDialog(this, getSupportFragmentManager(), 2, getString(R.string.information), getString(R.string.newtable)) :
                                                UIUtil.showEditTextDialog(this, getSupportFragmentManager(), !AppConf.isTableNameAsLabelEnabled() ? 1 : 0, getString(R.string.information), getString(R.string.newtableandnewparty));

        dialog.setSimpleDialogListener(new ISimpleDialogListener()
        {
            @Override
            public void onPositiveButtonClicked(final int requestCode)
            {
            	// Empty input is rejected with a toast before any parsing.
            	final String resultString = dialog.getEditTextContent();

                if (resultString == null || "".equals(resultString))
                {
                    showToastFromResource(MainFragmentActivity.this, R.string.toast_wrong_data);
                    return;
                }

                String tableName;
                String partyName;

                // check if inserted text is as "4/1" or just "3"
                try
                {
                    // "4/1" gives table "4" and party "1". In OFF mode, "3" gives party "0". In
                    // the other modes, "3" alone has no items[1], so the index exception is caught
                    // below and a toast is shown. String.split drops trailing empty parts, so "4/"
                    // also fails that way, while "4/1/2" silently ignores the third part.
                    String[] items = resultString.split("/");
                    tableName = items[0];

                    if (AppConf.getTablePartyHandlingMode() != Constant.TABLE_PARTY_HANDLING_MODE_OFF)
                    {
                        partyName = items[1];
                    }
                    else
                    {
                        partyName = "0";
                    }

                    // A non-numeric table name is allowed only when table names may be used as
                    // labels; the party must always pass the number check.
                    if (!Utils.isNumber(tableName,1) && !AppConf.isTableNameAsLabelEnabled())
                    {
                        showToastFromResource(MainFragmentActivity.this, R.string.toast_wrong_data);
                        return;
                    }

                    if (!Utils.isNumber(partyName,0))
                    {
                        showToastFromResource(MainFragmentActivity.this, R.string.toast_wrong_data);
                        return;
                    }
                }
                catch (Exception e)
                {
                    showToastFromResource(MainFragmentActivity.this, R.string.toast_wrong_data);
                    return;
                }

                // isExistTable throws when the name fits more than one table; the flag then stops
                // a new table from being created, because table stays null.
                boolean multipleTables = false;

                TableItem table = null;

                try
                {
                    table = getDataUtil().isExistTable(tableName);
                } catch (MultipleTableNamesFoundException e)
                {
                    Toast.makeText(getBaseContext(), getString(R.string.toast_multiple_fitting_tables), Toast.LENGTH_LONG).show();
                    multipleTables = true;
                }

                // ha nem létezik az asztal, hozzá fogjuk
                if (table == null)
                {
                    // ha több asztal is illik a névre, ne lehessen létrehozni
                    if (!multipleTables)
                    {
                        // An unknown table is created from the typed name, which serves as both
                        // its id and its display name.
                        GroupItem item = new GroupItem();
                        item.setTableId(tableName);
                        item.setTableName(tableName);
                        item.setPartyId(partyName);
                        applySelection(MainFragmentActivity.this, item);
                    }
                    return;
                }
                else
                {
                    final String tableId = table.getTableCode();

	                // A table opened by someone without access to it cannot be selected.
	                if (table.getTableStatus() == TableItem.STATUS_OPENED_OTHER_HASNOTACCESS)
	                {
		                showToastFromResource(MainFragmentActivity.this, R.string.toast_noaccess);
		                return;
	                }

                    // In AUTO mode an oversized party number is clamped to one above the highest
                    // existing party; for example, with a highest party of 2, typing 7 selects
                    // party "3".
                    if (AppConf.getTablePartyHandlingMode() == Constant.TABLE_PARTY_HANDLING_MODE_AUTO)
                    {
                        int maxPartyId = getDataUtil().highestNumberPartyInTable(tableId);
                        // ha nagyobbak a számok a megmondottnál
                        if (Integer.parseInt(partyName) > (maxPartyId + 1))
                        {
                            partyName = String.valueOf(maxPartyId + 1);
                        }
                    }

	                // The display name falls back to the table id when the stored name is empty;
	                // the party is also written onto the GroupItem returned by DataUtil.
	                final GroupItem groupItem = getDataUtil().getTableById(tableId);

                    GroupItem item = new GroupItem();
                    item.setTableId(tableId);
                    item.setTableName(!"".equals(groupItem.getTableName()) ? groupItem.getTableName() : tableId);
                    item.setPartyId(partyName);
                    item.setLane(groupItem.getLane());
	                groupItem.setPartyId(partyName);

	                applySelection(MainFragmentActivity.this, item);
                }
            }

            @Override
            public void onNegativeButtonClicked(final int requestCode)
            {
            }

            @Override
            public void onNeutralButtonClicked(final int requestCode)
            {
            }
        });
        // Returning true consumes the long press so that no plain click follows it.
        return true;
	}

	// ---------------------------------------------------------------------------------------------
	@Override
	public void onPause()
	// ---------------------------------------------------------------------------------------------
	{
		// unregister event bus
		EventBusHelper.UnregisterDefault(this);

		// Registration is paired with onResume, so bus events are not delivered to this activity
		// while it is paused.
		super.onPause();
	}

	// ---------------------------------------------------------------------------------------------
	@Override
	public void onResume()
	// ---------------------------------------------------------------------------------------------
	{
		super.onResume();

		// register event bus
		this.httpEventBus = EventBus.getDefault();
		// The check avoids registering twice when onResume runs again without a matching onPause.
		if (!httpEventBus.isRegistered(this))
		{
			httpEventBus.register(this);
		}

		// look for headless fragment containing background network task
		this.httpManager = (HttpManager)getSupportFragmentManager().findFragmentByTag("net.HttpManager");

		// create one if not found
		if (this.httpManager == null)
		{
			// The headless fragment is found by tag after recreation, so a request that is in
			// progress survives a configuration change; it is created only when none exists.
			this.httpManager = new HttpManager();
			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			ft.add(this.httpManager, "net.HttpManager");
			ft.commitAllowingStateLoss();
		}
		
		// Rebinds the bus on every resume, whether the manager was found or newly created.
		this.httpManager.setEventBus(this.httpEventBus);

		// With no menu in memory the screen cannot work, so the only button returns to the login
		// screen and finishes this activity.
		if (getDataUtil().getMenu().isEmpty())
		{
			UIUtil.showDialog(this,
					getSupportFragmentManager(),
					DialogEnum.WARNING,
					false,
					getString(R.string.warning),
					getString(R.string.toast_nodata_inmemory),
					getString(R.string.ok))
					.setSimpleDialogListener(new ISimpleDialogListener()
					{
						@Override
						public void onPositiveButtonClicked(final int requestCode)
						{
							startActivity(new Intent(MainFragmentActivity.this, LoginFragmentActivity.class));
                            finish();
						}

						@Override
						public void onNegativeButtonClicked(final int requestCode) {}

						@Override
						public void onNeutralButtonClicked(final int requestCode) {}
					});
		}

        //paused vagy finished volt az activity?
        if ( AppConf.isCounterNeeded())
        {
            // onSaveInstanceState sets the flag and stores the counter state; on the next resume,
            // any stored state other than 1 shows the license counter again, and the flag is then
            // cleared.
            if ( AppConf.getCounterState()!=1)
            {
                showLicenseCounter();
            }
            AppConf.setCounterNeeded(false);
        }
	}

	// ---------------------------------------------------------------------------------------------
	@Override
	public void onSaveInstanceState(Bundle outState)
	// ---------------------------------------------------------------------------------------------
	{
        // Any open simple dialog is dismissed before saving, so it is not restored without its
        // listener.
        UIUtil.dismissSimpleDialogFragment();

        // Marks that the license counter has to be rechecked on the next resume and stores the
        // remaining days for that check.
        AppConf.setCounterNeeded(true);
        AppConf.setCounterState(UIUtil.getRestDays());
        super.onSaveInstanceState(outState);

		// last action type saving
		if (lastActionType != null)
		{
			// Written only when an action is pending, which is why onCreate checks containsKey
			// before reading it.
			outState.putInt(SISActionTypeEnumTAG, lastActionType.ordinal());
		}

		// saving active table
		outState.putParcelable(SISActiveTableTAG, activeTable);
	}

	// ---------------------------------------------------------------------------------------------
	@Override
	public void onBackPressed()
	// ---------------------------------------------------------------------------------------------
	{
        // Back first closes the top full-screen overlay, then the content fragment, and only when
        // neither exists asks for confirmation to log out.
        if (removeFullScreenFragment()) {
            return;
        }

        if (removeSubFragment()) {
            return;
        }

        String message = getString(R.string.toast_logout_confirm);
        // Stashed orders are mentioned in the confirmation text, because logging out loses them.
        if (getDataUtil().hasStashedOrders()) {
            message += " " + getString(R.string.toast_confirm_stash_change_lost);
        }

        UIUtil.showDialog(this, getSupportFragmentManager(), DialogEnum.WARNING, false, getString(R.string.warning), message, getString(R.string.ok), getString(R.string.cancel))
                .setSimpleDialogListener(new ISimpleDialogListener()
                {
                    @Override
                    public void onPositiveButtonClicked(final int requestCode)
                    {
                        // Logging out is asynchronous; the HTTP_LOGOUT reply in onEventMainThread
                        // opens the login screen.
                        performLogout(MainFragmentActivity.this);
                    }

                    @Override
                    public void onNegativeButtonClicked(final int requestCode) {}

                    @Override
                    public void onNeutralButtonClicked(final int requestCode) {}
                }
        );
	}

	// ---------------------------------------------------------------------------------------------
	private void setupItemClickListeners(final Boolean freshStart)
	// ---------------------------------------------------------------------------------------------
	{
		// Long-pressing a table opens the party selector directly, but only in MANUAL mode.
		if (AppConf.getTablePartyHandlingMode() == Constant.TABLE_PARTY_HANDLING_MODE_MANUAL)
		{
            mMainTablesHLV.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(it.sephiroth.android.library.widget.AdapterView<?> parent, View view, int position, long id) {
                    return onTableLongClicked(tableGroups.get(position), freshStart);
                }
            });

		}

		mMainTablesHLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(it.sephiroth.android.library.widget.AdapterView<?> parent, View view, int pos, long id) {
				// Tapping the table that is already highlighted is ignored; the highlight helpers
				// keep the selected position, and -1 matches no row.
				if (tableGroupsAdapter != null && tableGroupsAdapter.getSelectedPosition() == pos) {
					return;
				} else {
					final GroupItem groupItem = tableGroups.get(pos);
					onTableClicked(groupItem);
				}
			}
		});

		mMainPartiesHLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(it.sephiroth.android.library.widget.AdapterView<?> parent, View view, int pos, long id) {
				// The party is taken from the current partyGroups at the tapped position and
				// selected without any pending-order check.
				final GroupItem groupItem = partyGroups.get(pos);
			onPartyClicked(groupItem);
		}
		});

	}

	// ---------------------------------------------------------------------------------------------
	public void showLicenseCounter()
	// ---------------------------------------------------------------------------------------------
	{
		// Posts under this activity's own TAG, so the event comes back to onEventMainThread in the
		// ACTION branch and the window shows only for a negative remaining day count.
		if (AppConf.getLicenseRemainingDay() < 0)
			EventBusHelper.PostDefault(TAG, BusEventTypeEnum.BR_SHOW_LICENSE_WINDOW, BusEventResultTypeEnum.ACTION);
	}

	// ---------------------------------------------------------------------------------------------
	public void onEventMainThread(BusEvent be)
	// ---------------------------------------------------------------------------------------------
	{
		// Every delivered event, whatever its source, first dismisses the current progress dialog.
		UIUtil.dismissProgressDialogFragment(progressDialog);

		// Events from this activity's own requests are answered by result type; events from other
		// sources are handled in the else branch.
		if (TAG.equals(be.getSourceTag()))
		{
			switch (be.getResultType())
			{
				case ACTION:
                {
                    switch (be.getEventType())
                    {
                        case BR_SHOW_LICENSE_WINDOW:
                            int licenseRemainingDay = AppConf.getLicenseRemainingDay();
                            // A counter state of 1 keeps the live remaining day count; any other
                            // state is negated and used instead. For example, a state of 5 gives
                            // -5, which is negative, so the dialog is shown. The message always
                            // uses the live count with its sign flipped.
                            int days = licenseRemainingDay;
                            if (AppConf.getCounterState() != 1)
                                days = (int) AppConf.getCounterState() * -1; //storedstate
                            if ( days < 0) {
								UIUtil.showCounterDialogFragment(this, getSupportFragmentManager(),
										getString(R.string.alert_licenseexpired_title),
										getString(R.string.alert_licenseexpired, licenseRemainingDay * -1), days);
							}
							break;
                    }
				}
                    break;

				case FAILURE:

                switch (be.getEventType())
                    {
                        case HTTP_TABLECONSUMPTIONV2:
                            // A failed consumption reply carries an Integer error code.
                            int failureType = (Integer) be.getResponse();

                            // When the error dialog does not take over, the pending action still
                            // goes ahead, using the consumption list that getConsumption emptied.
                            if (!BelsarelErrorDialog.HandleV3Error(this, getSupportFragmentManager(), failureType, "")) {
                                afterGetConsumption();
                            }

                            break;

						// The error code may be missing here; a handled code ends processing, and
						// otherwise a retry dialog offers to list the parties again.
						case HTTP_LISTPARTIES:

                         // Lekérdezzük a hibakódot
	                        if (be.getResponse() != null)
	                        {
		                        failureType = (Integer) be.getResponse();
								if (BelsarelErrorDialog.HandleV3Error(this, getSupportFragmentManager(), failureType, ""))
		                        {
			                        break;
		                        }
	                        }

							retryDialog = UIUtil.showDialog(this,
									getSupportFragmentManager(),
									DialogEnum.ERROR,
									false,
									getString(R.string.error),
									getString(R.string.toast_listparties),
									getString(R.string.retry),
									getString(R.string.cancel));
							
							retryDialog.setSimpleDialogListener(new ISimpleDialogListener()
							{
								@Override
								public void onPositiveButtonClicked(final int requestCode)
								{
									// retry...
									fetchParties(MainFragmentActivity.this);
								}

								@Override
								public void onNegativeButtonClicked(final int requestCode)
								{
									// cancel, no retry...
								}

								@Override
								public void onNeutralButtonClicked(final int requestCode) {
								}
							});

							break;

						// A failed logout still shows the error and leaves for the login screen.
						case HTTP_LOGOUT:
							failureType = (Integer) be.getResponse();
							BelsarelErrorDialog.HandleV3Error(this, getSupportFragmentManager(), failureType, "");
							startActivity(new Intent(this, LoginFragmentActivity.class));
							finish();
							break;
					}
                    break;

				case OK:
					switch (be.getEventType())
					{

                        case HTTP_TABLECONSUMPTIONV2:
                            // A successful consumption fetch runs the action recorded in
                            // lastActionType.
                            afterGetConsumption();
                            break;

                        case HTTP_LOGOUT:
							startActivity(new Intent(this, LoginFragmentActivity.class));
							finish();
							break;
						
						case HTTP_LISTPARTIES:
							// After the party list is fetched again, the active table is selected
							// anew so that the order view reflects the refreshed parties.
							onSelection(this.activeTable);
							break;
					}
					break;

				case HASKLINNGERROR:
                    // This result type carries a JsonStructBase error response rather than an
                    // error code.
                    JsonStructBase errorResponse = (JsonStructBase)be.getResponse();

                    BelsarelErrorDialog.HandleV1Error(this, getSupportFragmentManager(), errorResponse);

					switch (be.getEventType())
					{
						// Logout ends at the login screen on OK, FAILURE and HASKLINNGERROR
						// replies alike.
						case HTTP_LOGOUT:
							startActivity(new Intent(this, LoginFragmentActivity.class));
							finish();
							break;

						default:
							break;
					}
					
					break;
			}
		}
		else
		{
			switch (be.getResultType())
			{
				case ACTION:
					switch (be.getEventType())
					{
                        // After an order split, the party is registered on its table when no
                        // waiter holds it yet; the refreshed party list then reselects activeTable
                        // through the HTTP_LISTPARTIES OK branch.
                        case BR_ORDER_SPLIT_FINISHED:
                            GroupItem groupItem = (GroupItem)be.getResponse();
                            if (getDataUtil().hasAnyWaiter(groupItem) == false)
                            {
                                getDataUtil().addPartyToTable(groupItem.getTableId(), groupItem.getPartyId());
                            }
                            getParties();
                            break;

                        case BR_ORDER_SPLIT_FINISHED_LEAVING_EMPTY_TABLE_GROUP:
                            groupItem = (GroupItem)be.getResponse();
                            if (getDataUtil().hasAnyWaiter(groupItem) == false)
                            {
                                getDataUtil().addPartyToTable(groupItem.getTableId(), groupItem.getPartyId());
                            }
                            // Unlike the plain split event, this one moves the selection to the
                            // split group, so the reselection after the party fetch lands on it.
                            activeTable = groupItem;

                            getParties();
                            break;

						case BR_ORDER_SENT:
							// The temporary party pool is emptied because the sent party now comes
							// from DataUtil.
							temporaryPartyGroups.clear();

							// Dereferences activeTable, so a table has to be selected when an
							// order is sent; take-away orders go on to payment when that feature
							// is on.
							if (activeTable.isTakeaway() && AppConf.isFeaturePaymentIsOn())
								openFragment("fragment.PaymentFragment", activeTable);

							if (getDataUtil().hasAnyWaiter(activeTable) == false)
							{
								getDataUtil().addPartyToTable(activeTable.getTableId(), activeTable.getPartyId());
							}
							getParties();
							break;
					}
					break;
			}
		}
	}

	// ---------------------------------------------------------------------------------------------
	private void afterGetConsumption()
	// ---------------------------------------------------------------------------------------------
	{
        // lastActionType has to be set before a consumption reply arrives, because a switch on a
        // null enum throws NullPointerException; any other action value does nothing.
        switch (lastActionType)
        {
            case OPEN_ORDER:
                openOrder();
                break;
            case SHOW_PARTY_SELECTOR:
                // The party list is reloaded before the selector is shown, so the selector's first
                // party comes from up-to-date data.
                reloadPartyList();
                showPartySelector(activeTable);
                break;
        }
	}

	// ---------------------------------------------------------------------------------------------
	private void getConsumption(String tableId)
	// ---------------------------------------------------------------------------------------------
	{
		// Consumptions are cleared before the request, so the reply fills an empty list; the
		// progress dialog is dismissed by the next BusEvent.
		progressDialog = UIUtil.showProgressDialogFragment(this, getSupportFragmentManager(), getString(R.string.progress_gettableconsumption));
		getWaiterDataUtil().getConsumptions().clear();
		httpManager.getTableConsumptionV2(TAG, tableId);
	}

	// ---------------------------------------------------------------------------------------------
	private void getParties()
	// ---------------------------------------------------------------------------------------------
	{
		// The reply is handled under HTTP_LISTPARTIES: OK reselects activeTable, and FAILURE
		// offers a retry.
		progressDialog = UIUtil.showProgressDialogFragment(this, getSupportFragmentManager(), getString(R.string.progress_getlistparties));
		httpManager.parties(TAG);
	}

	// ---------------------------------------------------------------------------------------------
	private void handleUnsentOrders()
	// ---------------------------------------------------------------------------------------------
	{
		// get unsent orders from db
		ArrayList<UnsentOrder> unsentOrders = getWaiterDataUtil().getUnsentTableOrders();

		// Null entries are counted and dropped; if any were found, the stored unsent orders are
		// rewritten with only the non-null ones.
		ArrayList<UnsentOrder> filteredUnsentOrders = new ArrayList<UnsentOrder>();
        int counter = 0;
		for (UnsentOrder uo : unsentOrders)
		{
			if(uo != null)
				filteredUnsentOrders.add(uo);
			else
				counter++;
		}

		// The rewrite deletes every stored unsent order and then saves the filtered list back one
		// by one.
		if(counter > 0) {
            getWaiterDataUtil().deleteUnsentTableOrders();
			for (UnsentOrder uo : filteredUnsentOrders)
			{
                getWaiterDataUtil().saveFilteredUnsentTableOrders(uo);
			}
		}

		// check if the activity has been restarted due to a skin change
		boolean restartedDueToSkinChange = AppConf.isRestartedDueToSkinChange();

		// check if waiter has changed since started
		boolean sameWaiter = (AppConf.getWaiterId() == getWaiterDataUtil().getPreviousWaiterId());

		// if waiter is identical but not restart...
		if (sameWaiter == true && restartedDueToSkinChange == false && filteredUnsentOrders.isEmpty() == false)
		{
			// show dialog how to handle unsent orders
			showUnsentOrdersDialog(filteredUnsentOrders);
			// For the same waiter outside a theme restart, the dialog decides what happens to the
			// unsent orders, and the waiter is not saved again on this path.
			return;
		}

		// if waiter has changed
		if (sameWaiter == false && filteredUnsentOrders.isEmpty() == false)
		{
			// ask to remove unsent orders
			showWaitersDifferDialog();
			// For a different waiter with unsent orders, the waiter is saved only if that dialog's
			// negative button deletes the orders.
			return;
		}

		// store current waiter
		getWaiterDataUtil().saveWaiterIdAndName();
	}

	// ---------------------------------------------------------------------------------------------
	private void showWaitersDifferDialog()
	// ---------------------------------------------------------------------------------------------
	{
        // The previous waiter's name fills the message and the return-to-login label.
        String waiterName = getWaiterDataUtil().getPreviousWaiterName();

		UIUtil.showDialog(this,
				getSupportFragmentManager(),
				DialogEnum.WARNING,
				false,
				getString(R.string.warning),
				getString(R.string.dialog_login_has_unsent_orders, new Object[]{waiterName, waiterName}),
				getString(R.string.dialog_return_to_login, waiterName),
				getString(R.string.dialog_login_delete_unsent_orders))
				.setSimpleDialogListener(new ISimpleDialogListener()
				{
					@Override
					public void onPositiveButtonClicked(final int requestCode)
					{
						// Positive keeps the unsent orders and logs out so the previous waiter can
						// sign in again.
						performLogout(MainFragmentActivity.this);
					}

					@Override
					public void onNegativeButtonClicked(final int requestCode)
					{
						// Negative makes the current waiter the stored one and deletes all unsent
						// orders.
						getDataUtil().saveWaiterIdAndName();
						getDataUtil().deleteUnsentTableOrders();
					}

					@Override
					public void onNeutralButtonClicked(final int requestCode) {}
				});
	}

	// ---------------------------------------------------------------------------------------------
	private void showUnsentOrdersDialog(final ArrayList<UnsentOrder> unsentOrders)
	// ---------------------------------------------------------------------------------------------
	{
        // show unsent orders dialog
        final UnsentOrdersDialogFragment dialog = UnsentOrdersDialogFragment.newInstance(getSupportFragmentManager(), unsentOrders);
        dialog.setOKBtnOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Confirming moves the unsent orders back into the stash and rebuilds the table
                // strip, so the stashed tables appear there.
                getDataUtil().reStashUnsentTableOrders(unsentOrders);
                refreshTableList(MainFragmentActivity.this);
                dialog.dismiss();
            }
        });
	}

	// ---------------------------------------------------------------------------------------------
	private void showPartySelector(GroupItem group)
	// ---------------------------------------------------------------------------------------------
	{
        // Clears the content container first so that no order or lanes view stays visible behind
        // the selector.
        BaseFragment f = (BaseFragment)getSupportFragmentManager().findFragmentById(R.id.Main_Container_FL);
        if(f != null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.remove(f);
            transaction.commitAllowingStateLoss();
        }

        activeTable = group;

        // The party list is reloaded for the new activeTable before a party is chosen: the first
        // party after sorting, or "-" when the table has none.
        reloadPartyList();
        if (partyGroups.isEmpty()) {
            activeTable.setPartyId("-");
        } else {
            activeTable.setPartyId(partyGroups.get(0).getPartyId());
        }

        // reloadTableList appends activeTable when it is missing, so the highlight below always
        // finds a matching row.
        reloadTableList();
		highlightActiveTableItemBackgroundColor();

		switch (AppConf.getTablePartyHandlingMode()) {
            case Constant.TABLE_PARTY_HANDLING_MODE_MANUAL:
				mMainParties.setVisibility(View.VISIBLE);
				break;

            case Constant.TABLE_PARTY_HANDLING_MODE_OFF:
				// OFF mode has no parties, so the table is opened at once.
				onSelection(group);
				break;

            case Constant.TABLE_PARTY_HANDLING_MODE_AUTO:
                // In AUTO mode a table nobody holds is opened straight on party "0"; otherwise the
                // party strip is shown for the user to choose.
                if (getWaiterDataUtil().hasAnyWaiter(activeTable)) {
					mMainParties.setVisibility(View.VISIBLE);
				} else {
					// ha nem nyitott senki asztalt, akkor önmagától nyitjuk az első pártyját
					group.setPartyId("0");
					onSelection(group);
				}
				break;
		}
	}

	// ---------------------------------------------------------------------------------------------
	private void onSelection(GroupItem item)
	// ---------------------------------------------------------------------------------------------
	{
        // Empties the pending order list; callers that had pending orders have already discarded
        // or stashed them.
        getWaiterDataUtil().getOrders().clear();

        switch (AppConf.getTablePartyHandlingMode()) {
            case Constant.TABLE_PARTY_HANDLING_MODE_OFF:
				// OFF mode always works on party "0".
				item.setPartyId("0");
				break;

            case Constant.TABLE_PARTY_HANDLING_MODE_AUTO:
                int maxPartyId = getWaiterDataUtil().highestNumberPartyInTable(item.getTableId());
                // The takeaway party "Azonnali" is not a number and is left as it is.
                if (item.getPartyId() != null && !"-".equals(item.getPartyId()) && !item.isTakeaway()) {
                    // Numeric party ids above one past the highest are clamped; for example, with
                    // a highest party of 2, id "5" becomes "3". Any id other than null, "-" or a
                    // take-away id has to be numeric here, or parseInt throws.
                    if (Integer.parseInt(item.getPartyId()) > (maxPartyId + 1)) {
                        item.setPartyId(String.valueOf(maxPartyId + 1));
                    }
                }
                break;
        }

        {
            // remove all items that do not match the current table
            ArrayList<GroupItem> tmp = new ArrayList<GroupItem>();
            for (GroupItem e : temporaryTableGroups) {
                if (e.getTableId().equals(item.getTableId())) {
                    tmp.add(e);
                }
            }
            // Keeps only temporary table entries for the selected table, so pooled entries for
            // other tables drop out of the strip.
            temporaryTableGroups = tmp;
        }

        {
            // remove all items that do not match the current table
            ArrayList<GroupItem> tmp = new ArrayList<GroupItem>();
            for (GroupItem e : temporaryPartyGroups) {
                if (e.getTableId().equals(item.getTableId())) {
                    tmp.add(e);
                }
            }
            temporaryPartyGroups = tmp;
        }

        // activeTable is set before the reloads, because both of them read it.
        activeTable = item;
        getWaiterDataUtil().checkStashedOrders(activeTable);
        reloadTableList();
        reloadPartyList();

        // A party not yet present in the table is a new party: there is no consumption to fetch,
        // so the order opens immediately with empty consumptions.
        if (!getWaiterDataUtil().isExistPartyInTable(item.getTableId(), item.getPartyId())) {
            getWaiterDataUtil().getConsumptions().clear();
	        openOrder();

		} else {
            highlightActiveTableItemBackgroundColor();
            mMainParties.setVisibility(View.GONE);
            lastActionType = ActionTypeEnum.OPEN_ORDER;
            // An existing party fetches its consumption first; the reply runs afterGetConsumption,
            // which opens the order because of OPEN_ORDER.
            getConsumption(item.getTableId());
        }
	}

	// ---------------------------------------------------------------------------------------------
	private void openOrder()
	// ---------------------------------------------------------------------------------------------
	{
        highlightActiveTableItemBackgroundColor();
        OrderFragment o = OrderFragment.newInstance(activeTable);
        final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // replace swaps out the lanes or any other content fragment for the order of activeTable.
        transaction.replace(R.id.Main_Container_FL, o, "fragment.OrderFragment");
        transaction.commitAllowingStateLoss();
        mMainParties.setVisibility(View.GONE);
	}

	// ---------------------------------------------------------------------------------------------
	private void reloadPartyList()
	// ---------------------------------------------------------------------------------------------
	{
        // Cleared even when no table is active; the adapter is refreshed only when there is a
        // table.
        partyGroups.clear();
        // lekérdezzük az adott asztalra mely partykat nyitott meg az aktuális pincér
        if (activeTable != null) {
            ArrayList<GroupItem> partyList = getWaiterDataUtil().getPartiesForTable(activeTable.getLane(), activeTable.getTableId());
            partyGroups.addAll(partyList);
			// removeAll followed by addAll makes the pooled versions replace any entries that
			// GroupItem.equals treats as equal, instead of adding duplicates.
			partyGroups.removeAll(temporaryPartyGroups);
			partyGroups.addAll(temporaryPartyGroups);
            Collections.sort(partyGroups, new GroupItem.GroupComparator());

			if (partyGroupsAdapter == null)
            {
				partyGroupsAdapter = new GroupAdapter(this, partyGroups, GroupEnum.PARTY);
                mMainPartiesHLV.setAdapter(partyGroupsAdapter);
			}
            else
            {
                partyGroupsAdapter.setItems(partyGroups);
                partyGroupsAdapter.notifyDataSetChanged();
            }
        }
	}

	// ---------------------------------------------------------------------------------------------
	private void reloadTableList()
	// ---------------------------------------------------------------------------------------------
	{
		// Rebuilt from the tables the current waiter has open, with pooled entries replacing equal
		// ones.
		tableGroups.clear();
		// lekérdezzük az aktuális pincér által megnyitott asztalokat
		ArrayList<GroupItem> tablesitems = getWaiterDataUtil().getOpenTables();
		tableGroups.addAll(tablesitems);
		tableGroups.removeAll(temporaryTableGroups);
		tableGroups.addAll(temporaryTableGroups);

        if (activeTable != null) {
            // Appends a selected table that is not yet stored, so a newly created table shows in
            // the strip before anything is saved for it.
            if (!tableGroups.contains(activeTable)) {
                tableGroups.add(activeTable);
            }
        }

		// In OFF mode each table appears once: the first entry for each table id is kept before
		// sorting. For example, [5/0, 5/1, 7/0] becomes [5/0, 7/0].
		if (AppConf.getTablePartyHandlingMode() == Constant.TABLE_PARTY_HANDLING_MODE_OFF) {
			ArrayList<GroupItem> tmptablesitems = new ArrayList<GroupItem>();
			HashSet<String> seen = new HashSet<String>();
			for (GroupItem e : tableGroups) {
				if (seen.contains(e.getTableId()) == false) {
					tmptablesitems.add(e);
					seen.add(e.getTableId());
				}
			}
			tableGroups = tmptablesitems;
		}

		Collections.sort(tableGroups, new GroupItem.GroupComparator());

        if (tableGroupsAdapter == null) {
            tableGroupsAdapter = new GroupAdapter(this, tableGroups, GroupEnum.TABLE);
            mMainTablesHLV.setAdapter(tableGroupsAdapter);
        } else {
            // The adapter is handed the list again because tableGroups may now be a different list
            // object.
            tableGroupsAdapter.setItems(tableGroups);
            tableGroupsAdapter.notifyDataSetChanged();
        }
	}

	// ---------------------------------------------------------------------------------------------
	private boolean removeSubFragment()
	// ---------------------------------------------------------------------------------------------
	{
		// Returns true whenever a content fragment exists, even when a dialog is shown instead of
		// removing it, so back is consumed.
		notifyFragment();
        final BaseFragment f = (BaseFragment)getSupportFragmentManager().findFragmentById(R.id.Main_Container_FL);
        if (f == null) {
            return false;
        } else {
            if (f instanceof OrderFragment) {
                // An order with pending items is not removed here. Positive discards and neutral
                // stashes, and both then post BR_ORDER_CLEARED to OrderFragment so that it can
                // react.
                if (getDataUtil().getOrders().size() > 0) {
                    UIUtil.showDialog(this, getSupportFragmentManager(), DialogEnum.WARNING, false, getString(R.string.warning), getString(R.string.toast_notyet_ordered_items), getString(R.string.dialog_cancel), getString(R.string.dialog_continue), getString(R.string.dialog_stash)).setSimpleDialogListener(new ISimpleDialogListener() {
                        @Override
                        public void onPositiveButtonClicked(final int requestCode) {

                            getDataUtil().getOrders().clear();
                            getDataUtil().setOrderList(null);
                            getDataUtil().deleteUnsentTableOrders(getActiveTable(MainFragmentActivity.this));
                            // Ha az alatta lévő arraylist is a temporarytable módosítja akkor vége mindennek
                            if (getActiveTable(MainFragmentActivity.this).isStashedTableParty()) {
                                refreshTableList(MainFragmentActivity.this);
                                refreshPartyList(MainFragmentActivity.this);
                            }

                            EventBusHelper.PostDefault(OrderFragment.TAG, BusEventTypeEnum.BR_ORDER_CLEARED, BusEventResultTypeEnum.ACTION);
                        }

                        @Override
                        public void onNegativeButtonClicked(int requestCode) {
                        }

                        @Override
                        public void onNeutralButtonClicked(int requestCode) {
                            getDataUtil().stashOrders(getActiveTable(MainFragmentActivity.this));
                            getDataUtil().setOrderList(null);
                            EventBusHelper.PostDefault(OrderFragment.TAG, BusEventTypeEnum.BR_ORDER_CLEARED, BusEventResultTypeEnum.ACTION);
                        }
                    });
                } else {
					// An empty order closes directly, and the table highlight is cleared along
					// with it.
					unHighlightTableItemsBackGroundColor();
					FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
					transaction.remove(f);
					transaction.commitAllowingStateLoss();
                }
            } else {
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.remove(f);
                transaction.commitAllowingStateLoss();
            }

        }

        return true;
	}

	// ---------------------------------------------------------------------------------------------
	public boolean removeFullScreenFragment()
	// ---------------------------------------------------------------------------------------------
	{
		notifyFragment();
		// Only the topmost overlay in the full-screen container is removed on each back press.
		final BaseFragment f = (BaseFragment)getSupportFragmentManager().findFragmentById(R.id.Main_ContainerFullScreen_FL);

		if (f == null)
		{
			return false;
		}
		else
		{
			if (isRunning())
			{
				FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

				// Menu and categories slide out in the direction opposite to the one they entered
				// from.
				if (f instanceof MenuFragment || f instanceof CategoriesFragment)
				{
					transaction.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right, R.anim.slide_in_right, R.anim.slide_out_left);
				}
				transaction.remove(f);
				transaction.commitAllowingStateLoss();
			}
			else
			{
				// When the activity is not running, the removal is stashed and replayed later with
				// the same animation choice.
				stashFragmentTransaction(
						DeferredFragmentTransaction.create(new DeferredFragmentTransaction.TransactionBlock()
								{
									@Override
									public void apply(FragmentTransaction transaction)
									{
										if (f instanceof MenuFragment || f instanceof CategoriesFragment)
										{
											transaction.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right, R.anim.slide_in_right, R.anim.slide_out_left);
										}
										transaction.remove(f);
									}
								}
						)
				);
			}
		}

		return true;
	}

	// ---------------------------------------------------------------------------------------------
	private void openLanes()
	// ---------------------------------------------------------------------------------------------
	{
        // The table highlight is cleared and the party strip is hidden, because no table is chosen
        // while the lanes are shown.
        unHighlightTableItemsBackGroundColor();
        mMainParties.setVisibility(View.GONE);
        FragmentTransaction transaction;
		BaseFragment f = (BaseFragment) getSupportFragmentManager().findFragmentById(R.id.Main_Container_FL);
		// The old content fragment is removed in its own transaction before the lanes fragment is
		// added.
		if(f!=null) {
			transaction = getSupportFragmentManager().beginTransaction();
			transaction.remove(f);
			transaction.commitAllowingStateLoss();

		}

		
		LanesFragment listFragment = LanesFragment.newInstance();

		listFragment.setTableListener(new TableListener()
		{
			@Override
			public void onTableItemSelected(TableItem item, SelectTypeEnum type)
			{
                // ha valaki asztalt választ az asztallap átadja a tábla itemet, amivel lekérjük az adatokat.
				if(item!=null) {
					// Closes the lanes by tag, builds a GroupItem from the chosen TableItem,
					// falling back to the table code for an empty name, and fetches consumption
					// for the party selector.
					closeFragment("fragment.LanesFragment");
					GroupItem groupItem = new GroupItem();
					groupItem.setTableId(item.getTableCode());
					groupItem.setTableName(item.getTableName().equals("") ? item.getTableCode() : item.getTableName());
					groupItem.setLane(item.getLane());
					requestPartySelectorFor(MainFragmentActivity.this, groupItem);
				}
			}
		});

		// The lanes are added rather than replaced, under the tag that closeFragment uses above.
		transaction = getSupportFragmentManager().beginTransaction();
		transaction.add(R.id.Main_Container_FL, listFragment, "fragment.LanesFragment");
		transaction.commitAllowingStateLoss();
	}
	
	// ---------------------------------------------------------------------------------------------
	private void highlightOpenLanesItemBackgroundColor()
	// ---------------------------------------------------------------------------------------------
	{
		// Showing the lanes means no table row is selected, so this only clears the highlight.
		unHighlightTableItemsBackGroundColor();
	}

	// ---------------------------------------------------------------------------------------------
	private void highlightActiveTableItemBackgroundColor()
	// ---------------------------------------------------------------------------------------------
	{
		// Finds activeTable in the adapter's items with GroupItem.equals; for example, a match at
		// index 3 selects row 3 and scrolls it into view. With no match the previous selection
		// stays as it is.
		ArrayList<GroupItem> tables = tableGroupsAdapter.getItems();
        if (tables != null) {
            int cnt = 0;
            for (final GroupItem table : tables) {
                if (table.equals(activeTable)) {
                    tableGroupsAdapter.setSelectedPosition(cnt);
                    tableGroupsAdapter.notifyDataSetChanged();
                    //Aktív asztallap görgessen oda ahova kell
                    final int position = cnt;
                    // Posted so that the scroll runs after the list has been relaid out by
                    // notifyDataSetChanged.
                    mMainTablesHLV.post(new Runnable() {
                        @Override
                        public void run() {
                            mMainTablesHLV.setSelection(position);
                        }
                    });
                    break;
                }
                cnt++;
            }
        }
	}

	// ---------------------------------------------------------------------------------------------
	private void unHighlightTableItemsBackGroundColor()
	// ---------------------------------------------------------------------------------------------
	{
        // -1 selects no row; the tap filter in setupItemClickListeners compares against this
        // value.
        tableGroupsAdapter.setSelectedPosition(-1);
        tableGroupsAdapter.notifyDataSetChanged();
	}

	// ---------------------------------------------------------------------------------------------
	private void restartActivity()
	// ---------------------------------------------------------------------------------------------
	{
		// restart activity for skin switch
		final Intent intent = getIntent();
		// Starting the same intent and finishing this instance rebuilds the screen, so the new
		// theme is applied in onCreate.
		startActivity(intent);
		finish();
	}

	// ---------------------------------------------------------------------------------------------
	private void logout()
	// ---------------------------------------------------------------------------------------------
	{
		// The progress dialog stays up until the HTTP_LOGOUT reply arrives in onEventMainThread.
		progressDialog = UIUtil.showProgressDialogFragment(this, getSupportFragmentManager(), getString(R.string.progress_logout));
		this.httpManager.logout(TAG);
	}

	// ---------------------------------------------------------------------------------------------
	private void ShowToast(final int resId, final int duration)
	// ---------------------------------------------------------------------------------------------
	{
		final String message = getResources().getString(resId);
		final Toast toast = Toast.makeText(this, message, duration);
		toast.show();
	}

	// ---------------------------------------------------------------------------------------------
	public static ArrayList<GroupItem> getPartyGroups(MainFragmentActivity mainFragmentActivity)
	// ---------------------------------------------------------------------------------------------
	{
		// These static helpers give other classes access to this activity's private state and
		// actions through an instance; this one returns the live party list, not a copy.
		return mainFragmentActivity.partyGroups;
	}

	// ---------------------------------------------------------------------------------------------
	public static GroupAdapter getTableGroupsAdapter(MainFragmentActivity mainFragmentActivity)
	// ---------------------------------------------------------------------------------------------
	{
		// Null until the first table reload has created the adapter.
		return mainFragmentActivity.tableGroupsAdapter;
	}

	// ---------------------------------------------------------------------------------------------
	public static void refreshTableList(MainFragmentActivity activity)
	// ---------------------------------------------------------------------------------------------
	{
		activity.reloadTableList();
	}

	// ---------------------------------------------------------------------------------------------
	public static void clearActiveTable(MainFragmentActivity mainFragmentActivity)
	// ---------------------------------------------------------------------------------------------
	{
		// Only clears the field; callers reload the strips afterwards.
		mainFragmentActivity.activeTable = null;
	}

	// ---------------------------------------------------------------------------------------------
	public static void highlightOpenLanesItem(MainFragmentActivity mainFragmentActivity)
	// ---------------------------------------------------------------------------------------------
	{
		mainFragmentActivity.highlightOpenLanesItemBackgroundColor();
	}

	// ---------------------------------------------------------------------------------------------
	public static void performLogout(MainFragmentActivity mainFragmentActivity)
	// ---------------------------------------------------------------------------------------------
	{
		mainFragmentActivity.logout();
	}

	// ---------------------------------------------------------------------------------------------
	public static void refreshPartyList(MainFragmentActivity mainFragmentActivity)
	// ---------------------------------------------------------------------------------------------
	{
		mainFragmentActivity.reloadPartyList();
	}

	// ---------------------------------------------------------------------------------------------
	public static void showLanes(MainFragmentActivity mainFragmentActivity)
	// ---------------------------------------------------------------------------------------------
	{
		mainFragmentActivity.openLanes();
	}

	// ---------------------------------------------------------------------------------------------
	public static void showToastFromResource(MainFragmentActivity mainFragmentActivity, int p_nResourceId)
	// ---------------------------------------------------------------------------------------------
	{
		mainFragmentActivity.ShowToast(p_nResourceId, Toast.LENGTH_LONG);
	}

	// ---------------------------------------------------------------------------------------------
	public static void setTableIconMarginLeft(MainFragmentActivity mainFragmentActivity, int p_nTableIconMarginLeft)
	// ---------------------------------------------------------------------------------------------
	{
		mainFragmentActivity.tableIconMarginLeft = p_nTableIconMarginLeft;
	}

	// ---------------------------------------------------------------------------------------------
	public static GroupItem getActiveTable(MainFragmentActivity mainFragmentActivity)
	// ---------------------------------------------------------------------------------------------
	{
		// Null whenever no table is selected.
		return mainFragmentActivity.activeTable;
	}

	// ---------------------------------------------------------------------------------------------
	public static void setScreenWidth(MainFragmentActivity mainFragmentActivity, int p_nScreenWidth)
	// ---------------------------------------------------------------------------------------------
	{
		mainFragmentActivity.screenWidth = p_nScreenWidth;
	}

	// ---------------------------------------------------------------------------------------------
	public static void setAddTableIconWidth(MainFragmentActivity mainFragmentActivity, int p_nWidth)
	// ---------------------------------------------------------------------------------------------
	{
		mainFragmentActivity.addTableIconWidth = p_nWidth;
	}

	// ---------------------------------------------------------------------------------------------
	public static ArrayList<GroupItem> getTableGroups(MainFragmentActivity mainFragmentActivity)
	// ---------------------------------------------------------------------------------------------
	{
		return mainFragmentActivity.tableGroups;
	}

	// ---------------------------------------------------------------------------------------------
	public static void handleTableClicked(MainFragmentActivity mainFragmentActivity, GroupItem groupItem)
	// ---------------------------------------------------------------------------------------------
	{
		mainFragmentActivity.onTableClicked(groupItem);
	}

    // ---------------------------------------------------------------------------------------------
    public static DataUtil getDataUtil()
    // ---------------------------------------------------------------------------------------------
    {
        // Both accessors return the application-wide DataUtil, so pending and stashed orders are
        // shared with every other screen.
        return getWaiterDataUtil();
    }

    // ---------------------------------------------------------------------------------------------
    private static DataUtil getWaiterDataUtil()
    // ---------------------------------------------------------------------------------------------
    {
        return WaiterApplication.getDataUtil();
    }

	// ---------------------------------------------------------------------------------------------
	private void onTableClicked(final GroupItem item)
	// ---------------------------------------------------------------------------------------------
	{
		// Pending orders force the discard-or-stash dialog before switching tables; with no
		// pending orders the table is selected at once.
		AnalyticsHelper.ReportEvent("Main", "Table", "Table_tapped");

		// Ha volt korábban rendelés akkor megkérdezzük miféle adatot vegyünk fel
		if (getDataUtil().getOrders() != null && getDataUtil().getOrders().size() != 0)
		{
			UIUtil.showDialog(this,
					getSupportFragmentManager(),
					DialogEnum.WARNING,
					false,
					getString(R.string.warning),
					getString(R.string.toast_notyet_ordered_items),
					getString(R.string.dialog_cancel),
					getString(R.string.dialog_continue),
					getString(R.string.dialog_stash))
					.setSimpleDialogListener(new ISimpleDialogListener()
					{
						@Override
						public void onPositiveButtonClicked(final int requestCode)
						{
							getDataUtil().getOrders().clear();
							getDataUtil().setOrderList(null);
							// Positive deletes the saved unsent orders of the table being left,
							// before the new selection replaces activeTable.
							getDataUtil().deleteUnsentTableOrders(getActiveTable(MainFragmentActivity.this));

							applySelection(MainFragmentActivity.this, item);
							// The offline warning appears after selection has started, so the
							// consumption request may already have been issued.
							if (NetworkUtil.getConnectingMode(getBaseContext()).equals(NetworkModeEnum.NOINTERNET)) {
								UIUtil.showDialog(getBaseContext(), getSupportFragmentManager(), DialogEnum.ERROR, false, getString(R.string.error), getString(R.string.toast_tableconsumption), getString(R.string.ok), null);
							}
						}
						@Override
						public void onNegativeButtonClicked(int requestCode)
						{
						}

						@Override
						public void onNeutralButtonClicked(int requestCode)
						{

							// Neutral stashes the pending orders under the table being left, then
							// selects the tapped table.
							getDataUtil().stashOrders(getActiveTable(MainFragmentActivity.this));
							applySelection(MainFragmentActivity.this, item);
						}
					});
		}
		else
		{
			applySelection(MainFragmentActivity.this, item);
			if (NetworkUtil.getConnectingMode(getBaseContext()).equals(NetworkModeEnum.NOINTERNET)) {
				UIUtil.showDialog(getBaseContext(), getSupportFragmentManager(), DialogEnum.ERROR, false, getString(R.string.error), getString(R.string.toast_tableconsumption), getString(R.string.ok), null);
			}
		}
	}

	// ---------------------------------------------------------------------------------------------
	public static void recreateActivity(MainFragmentActivity mainFragmentActivity)
	// ---------------------------------------------------------------------------------------------
	{
		mainFragmentActivity.restartActivity();
	}

	// ---------------------------------------------------------------------------------------------
	public static void applySelection(MainFragmentActivity mainFragmentActivity, GroupItem groupItem)
	// ---------------------------------------------------------------------------------------------
	{
		// Routes external callers into the private onSelection.
		mainFragmentActivity.onSelection(groupItem);
	}

	// ---------------------------------------------------------------------------------------------
	private void onPartyClicked(final GroupItem party)
	// ---------------------------------------------------------------------------------------------
	{
		// Party taps skip the pending-order dialog that table taps show.
		AnalyticsHelper.ReportEvent("Main", "Party", "Party_tapped");
		onSelection(party);
	}

	// ---------------------------------------------------------------------------------------------
	private boolean onTableLongClicked(final GroupItem item, final boolean freshStart)
	// ---------------------------------------------------------------------------------------------
	{
		// With no pending orders, the party selector is requested straight away.
		if (getDataUtil().getOrders() == null || getDataUtil().getOrders().size() == 0)
		{
			requestPartySelector(item);
			return true;
		}

		AnalyticsHelper.ReportEvent("Main", "Table", "Long_tapped");

		// freshStart is false on a restored instance, so there a long press with pending orders is
		// consumed without doing anything.
		if (!freshStart) return true;

        UIUtil.showDialog(MainFragmentActivity.this, getSupportFragmentManager(), DialogEnum.WARNING, false, getString(R.string.warning), getString(R.string.toast_notyet_ordered_items), getString(R.string.dialog_cancel), getString(R.string.dialog_continue), getString(R.string.dialog_stash)).setSimpleDialogListener(new ISimpleDialogListener() {
            @Override
            public void onPositiveButtonClicked(final int requestCode) {
                getDataUtil().getOrders().clear();
                getDataUtil().setOrderList(null);
                getDataUtil().deleteUnsentTableOrders(getActiveTable(MainFragmentActivity.this));
                // Ha az alatta lévő asztalt is a temporarytable módosítja akkor vége mindennek
                if (getActiveTable(MainFragmentActivity.this).isStashedTableParty()) {
                    refreshTableList(MainFragmentActivity.this);
                    refreshPartyList(MainFragmentActivity.this);
                }

                // Opens the party selector only after the pending orders have been discarded or
                // stashed.
                requestPartySelectorFor(MainFragmentActivity.this, item);
            }

            @Override
            public void onNegativeButtonClicked(int requestCode) {
            }

            @Override
            public void onNeutralButtonClicked(int requestCode) {
                getDataUtil().stashOrders(getActiveTable(MainFragmentActivity.this));
                getDataUtil().setOrderList(null);
                requestPartySelectorFor(MainFragmentActivity.this, item);
            }
        });

        // Returns true on every path, so the long press is always consumed.
        return true;
	}

	// ---------------------------------------------------------------------------------------------
	public static boolean handleTableLongClicked(MainFragmentActivity mainFragmentActivity, GroupItem groupItem, boolean freshStart)
	// ---------------------------------------------------------------------------------------------
	{
		return mainFragmentActivity.onTableLongClicked(groupItem, freshStart);
	}

	// ---------------------------------------------------------------------------------------------
	public static void handlePartyClicked(MainFragmentActivity mainFragmentActivity, GroupItem party)
	// ---------------------------------------------------------------------------------------------
	{
		mainFragmentActivity.onPartyClicked(party);
	}

	// ---------------------------------------------------------------------------------------------
	public static void requestPartySelectorFor(MainFragmentActivity mainFragmentActivity, GroupItem groupItem)
	// ---------------------------------------------------------------------------------------------
	{
		mainFragmentActivity.requestPartySelector(groupItem);
	}

	// ---------------------------------------------------------------------------------------------
	private void requestPartySelector(GroupItem groupItem)
	// ---------------------------------------------------------------------------------------------
	{
		// activeTable is set before the request because the reply's afterGetConsumption shows the
		// selector for activeTable; SHOW_PARTY_SELECTOR routes it there.
		activeTable = groupItem;
		lastActionType = ActionTypeEnum.SHOW_PARTY_SELECTOR;
		getConsumption(groupItem.getTableId());
	}

	// ---------------------------------------------------------------------------------------------
	public static void fetchParties(MainFragmentActivity mainFragmentActivity)
	// ---------------------------------------------------------------------------------------------
	{
		mainFragmentActivity.getParties();
	}

    // ---------------------------------------------------------------------------------------------
    @OnClick(R.id.Main_GenericOptions_BP)
    public void onSettingsBtnClicked()
    // ---------------------------------------------------------------------------------------------
    {
        // Opens the generic options overlay without any parameter.
        openFragment("fragment.GenericOptionsFragment", null);
    }

    // ---------------------------------------------------------------------------------------------
    @OnClick(R.id.Main_Takeaway_BP)
    public void onTakeawayBtnClicked()
    // ---------------------------------------------------------------------------------------------
    {
        // report event
	    AnalyticsHelper.ReportEvent("Main", "Takeaway");

	    // The take-away group is built from the value of AppConf.getMacAddress(); in AUTO mode
	    // onSelection leaves its party id unclamped.
	    GroupItem item = GroupItem.CreateForTakeaway(AppConf.getMacAddress());

	    // Pending orders are discarded without asking, and the take-away item's saved unsent
	    // orders are deleted before it is selected.
	    getDataUtil().getOrders().clear();
        getDataUtil().setOrderList(null);
        getDataUtil().deleteUnsentTableOrders(item);
        // The offline warning is shown before selection, unlike in onTableClicked.
        if (NetworkUtil.getConnectingMode(getBaseContext()).equals(NetworkModeEnum.NOINTERNET)) {
            UIUtil.showDialog(getBaseContext(), getSupportFragmentManager(), DialogEnum.ERROR, false, getString(R.string.error), getString(R.string.toast_tableconsumption), getString(R.string.ok), null);
        }
	    // Selection goes through onSelection, which either opens the order at once or fetches the
	    // consumption first.
	    onSelection(item);
    }
}
