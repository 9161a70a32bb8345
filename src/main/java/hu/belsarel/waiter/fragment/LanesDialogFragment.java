/*
 * Shows a full-screen, untitled dialog that pages through lanes of tables, one page per lane, with
 * a title strip above the pages. Attaching sends a parties request tagged with TAG and shows a
 * progress dialog. The reply arrives as a BusEvent while the fragment is resumed, and a successful
 * reply rebuilds the pager from the application's lane data. Paging stores the chosen lane for the
 * current waiter, and the next rebuild reopens that lane.
 */
package hu.belsarel.waiter.fragment;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.viewpagerindicator.TitlePageIndicator;

import eu.inmite.android.lib.dialogs.ISimpleDialogListener;
import eu.inmite.android.lib.dialogs.SimpleDialogFragment;

import hu.belsarel.waiter.R;
import hu.belsarel.waiter.WaiterApplication;
import hu.belsarel.waiter.activity.BaseFragmentActivity;
import hu.belsarel.waiter.dialog.BelsarelErrorDialog;
import hu.belsarel.waiter.enums.DialogEnum;
import hu.belsarel.waiter.event.BusEvent;
import hu.belsarel.waiter.helpers.EventBusHelper;
import hu.belsarel.waiter.interfaces.TableListener;
import hu.belsarel.waiter.net.HttpManager;
import hu.belsarel.waiter.net.jsonstruct.response.JsonStructBase;
import hu.belsarel.waiter.pojo.TableItem;
import hu.belsarel.waiter.utils.AppConf;
import hu.belsarel.waiter.utils.Constant;
import hu.belsarel.waiter.utils.Typefaces;
import hu.belsarel.waiter.utils.UIUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class LanesDialogFragment extends DialogFragment {



    /**
     * Builds one LanesDialogTablesFragment per lane from two parallel lists, so page i shows
     * items.get(i) under titles.get(i), and titles must be at least as long as items.
     */
    public static class LanesDialogAdapter extends FragmentPagerAdapter {
        private ArrayList<ArrayList<TableItem>> items;
        private ArrayList<String> titles;
        private TableListener tableListener;
        public LanesDialogAdapter(FragmentManager fm, ArrayList<ArrayList<TableItem>> items,
                                  ArrayList<String> titles, TableListener tableListener) {
            super(fm);
            this.items = items;
            this.titles = titles;
            this.tableListener = tableListener;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Fragment getItem(int position) {
            // Each page gets the listener this adapter was built with, so a later setTableListener
            // on the dialog reaches pages only after the next reloadLanes.
            LanesDialogTablesFragment fragment = LanesDialogTablesFragment.newInstance(items.get(position), titles.get(position));
            fragment.setTableListener(tableListener);
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // A null lane name gives an empty title, and other names are trimmed, so " Terrace "
            // shows as "Terrace".
            if(titles.get(position)!=null)
            return titles.get(position).trim();
            return "";
        }
    }

    /**
     * Sent with the parties request and compared with each event's source tag, so replies to
     * requests from other screens are ignored here.
     */
    public static final String TAG = "fragment.LanesDialogFragment";

    @InjectView(R.id.Lanes_Tiles_TPI)
    TitlePageIndicator mLanesTilesTPI;
    @InjectView(R.id.Lanes_Tables_VP)
    ViewPager mLanesTablesVP;
    private HttpManager httpManager;
    private DialogFragment progressDialog;
    private TableListener tableListener;


    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        getTables();
    }

    public static void refreshTables(LanesDialogFragment lanesDialogFragment) {
        lanesDialogFragment.getTables();
    }

    /**
     * Caches the host activity's HttpManager on first use, casting the activity to
     * BaseFragmentActivity; if the activity supplies no manager, no progress dialog appears and
     * nothing is sent.
     */
    private void getTables() {
        if (httpManager == null)
            httpManager = ((BaseFragmentActivity) getActivity()).getHttpManager();
        if (httpManager != null) {
            progressDialog = UIUtil.showProgressDialogFragment(getContext(),
                    getChildFragmentManager(),
                    WaiterApplication.getContext().getString(R.string.progress_getlistparties));
            // The reply is not returned here; it comes back as a BusEvent carrying TAG and is
            // handled in onEventMainThread.
            httpManager.parties(TAG);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragmentdialog_lanes, container, false);
        // Fills mLanesTilesTPI and mLanesTablesVP, which reloadLanes uses; events are only
        // received from onResume on, which runs after this.
        ButterKnife.inject(this, view);
        return view;
    }
    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The title feature must be requested before the dialog gets its content, so it is
        // requested on the fresh dialog returned by super.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusHelper.UnregisterDefault(this);
    }

    public void onEventMainThread(BusEvent busEvent) {

        // Only replies to requests sent with this fragment's TAG are handled, and only they close
        // the progress dialog.
        if (!TAG.equals(busEvent.getSourceTag()))
            return;

        UIUtil.dismissProgressDialogFragment(progressDialog);

        // Every result type carrying this tag closes the progress dialog above, but under OK and
        // FAILURE only HTTP_LISTPARTIES events are acted on.
        switch (busEvent.getResultType()) {
            case OK:
                switch (busEvent.getEventType()) {

                    case HTTP_LISTPARTIES:
                        reloadLanes();
                        break;
                }
                break;

            case FAILURE:
                switch (busEvent.getEventType()) {
                    case HTTP_LISTPARTIES:
                        // A non-null response is read as an integer error code, and when
                        // HandleV3Error reports that it handled that code, the retry dialog is
                        // skipped.
                        if (busEvent.getResponse() != null && BelsarelErrorDialog.HandleV3Error(getActivity(), getFragmentManager(),
                                (int) busEvent.getResponse(), "")) {
                            return;

                        }
                        SimpleDialogFragment errorDialog = UIUtil.showDialog(
                                getContext(),
                                getActivity().getSupportFragmentManager(),
                                DialogEnum.ERROR,
                                false,
                                getString(R.string.error),
                                getString(R.string.toast_listparties),
                                getString(R.string.retry),
                                getString(R.string.cancel));

                        errorDialog.setSimpleDialogListener(new ISimpleDialogListener() {
                            @Override
                            public void onPositiveButtonClicked(int requestCode) {
                                // Retry sends the parties request again and shows a new progress
                                // dialog; cancel does nothing in this listener.
                                refreshTables(LanesDialogFragment.this);
                            }

                            @Override
                            public void onNegativeButtonClicked(int requestCode) {

                            }

                            @Override
                            public void onNeutralButtonClicked(int requestCode) {

                            }
                        });
                        break;
                }
                break;
            case HASKLINNGERROR:
                // For this result the response must be a JsonStructBase, and it goes to
                // HandleV1Error on the child fragment manager whatever the event type.
                JsonStructBase jsonStructBase = (JsonStructBase) busEvent.getResponse();
                BelsarelErrorDialog.HandleV1Error(getActivity(), getChildFragmentManager(), jsonStructBase);
                break;
        }
    }

    /**
     * Turns the lane map into two parallel lists in insertion order and sets a new adapter on the
     * pager. For example, "A " mapped to t1 and t2 plus "B" mapped to nothing gives [[t1, t2], []]
     * and ["A ", "B"], which shows pages titled A and B.
     */
    private void reloadLanes() {
        LinkedHashMap<String, LinkedHashMap<String, TableItem>> lanes = WaiterApplication.getDataUtil().getTablesInLanes();
        ArrayList<ArrayList<TableItem>> itemsInLanes = new ArrayList<>();
        ArrayList<String> laneNames = new ArrayList<>();
        Iterator<Map.Entry<String, LinkedHashMap<String, TableItem>>> it = lanes.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, LinkedHashMap<String, TableItem>> pair = it.next();
            String laneName = pair.getKey();
            LinkedHashMap<String, TableItem> items = pair.getValue();
            itemsInLanes.add(new ArrayList<>(items.values()));
            laneNames.add(laneName);
        }

        LanesDialogAdapter lanesDialogAdapter = new LanesDialogAdapter(getChildFragmentManager(), itemsInLanes, laneNames, this.tableListener);
        mLanesTablesVP.setAdapter(lanesDialogAdapter);
        mLanesTilesTPI.setTypeface(Typefaces.get(getContext(),"PlutoSansRegular"));
        switch (AppConf.getTheme()) {
            case Constant.THEME_DARK:
                mLanesTilesTPI.setTextColor(getResources().getColor(R.color.white));
                break;
            case Constant.THEME_LIGHT:
                mLanesTilesTPI.setTextColor(getResources().getColor(R.color.purple));
                break;
        }

        // The pager must already have its adapter when the indicator is attached, which is why
        // setAdapter comes first.
        mLanesTilesTPI.setViewPager(mLanesTablesVP);
        // Set after setViewPager, because the indicator takes the pager's page changes and
        // forwards them to this listener.
        mLanesTilesTPI.setOnPageChangeListener(new LanePageChangeListener(laneNames));

        try {
            int waiterId = AppConf.getWaiterId();
            String savedLane = AppConf.getLane(waiterId);
            // The saved lane is trimmed, so the names are compared trimmed; with no match the pager
            // keeps its default page. Any exception here is logged.
            for (int currentLane = 0; currentLane < laneNames.size(); currentLane++) {
                // The loop does not stop at a match, so if two lanes trim to the same name, the
                // later lane becomes current.
                if (laneNames.get(currentLane) != null && laneNames.get(currentLane).trim().equals(savedLane)) {
                    mLanesTablesVP.setCurrentItem(currentLane);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        // Unregistering before super here and registering after super in onResume means bus events
        // are only handled while the fragment is resumed.
        EventBusHelper.UnregisterDefault(this);
        super.onPause();

    }

    @Override
    public void onResume() {
        super.onResume();
        EventBusHelper.RegisterDefault(this);
    }

    @Override
    public void onStart() {
        super.onStart();

        Dialog dialog = getDialog();

        if (dialog != null) {

            // MATCH_PARENT both ways, so the window fills the screen in both directions.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // The full-screen flag also hides the status bar, and the transparent background
            // leaves only the inflated layout visible.
            dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        }
    }

    /**
     * Must be set before reloadLanes runs for the pages to receive it, since each adapter keeps
     * the value it was built with.
     */
    public void setTableListener(TableListener tableListener) {
        this.tableListener = tableListener;
    }

    /**
     * Saves the lane of the selected page for the current waiter, so that the next reloadLanes
     * opens on that lane.
     */
    static class LanePageChangeListener implements ViewPager.OnPageChangeListener {

        public final ArrayList<String> laneNames;

        public LanePageChangeListener(ArrayList<String> laneNames) {
            this.laneNames = laneNames;
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Names are stored trimmed to match the trimmed comparison in reloadLanes, and a null
            // name or a position beyond the list stores nothing.
            if (laneNames.size() > position && laneNames.get(position) != null) {
                AppConf.putLane(AppConf.getWaiterId(), laneNames.get(position).trim());
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }

    }
}
