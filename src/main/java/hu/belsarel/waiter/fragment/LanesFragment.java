/*
 * Shows tables grouped by lane, one pager page per lane, with a title indicator bound to the
 * pager. Creating the view binds the views, shows a progress dialog and asks the HTTP manager for
 * the party list, tagged with TAG. The reply arrives as a BusEvent on the main thread, and only
 * while the fragment is registered between `onResume` and `onPause`. Success rebuilds the pager
 * from the cached lane data. Failure shows an error dialog whose retry sends the request again.
 * The selected lane is stored per waiter and reopened on each rebuild.
 */
package hu.belsarel.waiter.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.viewpagerindicator.TitlePageIndicator;

import eu.inmite.android.lib.dialogs.ISimpleDialogListener;

import hu.belsarel.waiter.R;
import hu.belsarel.waiter.WaiterApplication;
import hu.belsarel.waiter.activity.BaseFragmentActivity;
import hu.belsarel.waiter.dialog.BelsarelErrorDialog;
import hu.belsarel.waiter.enums.DialogEnum;
import hu.belsarel.waiter.event.BusEvent;
import hu.belsarel.waiter.helpers.AnalyticsHelper;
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
import java.util.LinkedHashMap;
import java.util.Map;

public class LanesFragment extends BaseFragment {

    public static final String TAG = "fragment.LanesFragment";

    @InjectView(R.id.Lanes_Tiles_TPI)
    TitlePageIndicator mLanesTilesTPI;
    @InjectView(R.id.Lanes_Tables_VP)
    ViewPager mLanesTablesVP;

    /**
     * Set by `getTables`; `onEventMainThread` dismisses it at the start of every event it
     * receives.
     */
    private DialogFragment progressDialog;
    /**
     * Fetched lazily from the host activity, which must be a `BaseFragmentActivity` for the cast
     * to succeed.
     */
    private HttpManager httpManager;

    private LanesAdapter lanesAdapter;

    /**
     * Passed into each adapter built by `reloadLanes`, so a later `setTableListener` reaches only
     * pages of adapters built afterwards.
     */
    private TableListener tableListener;

    public static LanesFragment newInstance() {
        LanesFragment f = new LanesFragment();
        Bundle b = new Bundle();
        f.setArguments(b);
        return f;
    }

    /**
     * The bundle is ignored; the result matches the no-argument factory.
     */
    public static LanesFragment newInstance(Bundle arg){
        return newInstance();
    }

    /**
     * Returns without a request or dialog while no manager is available. The reply comes back only
     * through `onEventMainThread`, matched on TAG.
     */
    private void getTables() {
        if (httpManager == null)
            httpManager = ((BaseFragmentActivity) getActivity()).getHttpManager();
        if (httpManager == null)
            return;

        // Overwrites any earlier dialog reference, so only the latest dialog is dismissed by the
        // next event.
        progressDialog = UIUtil.showProgressDialogFragment(getContext(), getChildFragmentManager(), WaiterApplication.getContext().getString(R.string.progress_getlistparties));
        httpManager.parties(TAG);
    }

    private void reloadLanes() {
        // Lane order follows the map's insertion order, so page i and title i belong together;
        // e.g. lanes "A" then "B " give page 0 titled "A" and page 1 titled "B ".
        LinkedHashMap<String, LinkedHashMap<String, TableItem>> lanes = WaiterApplication.getDataUtil().getTablesInLanes();
        ArrayList<ArrayList<TableItem>> items = new ArrayList<>();

        // Final so the page-change listener below can read it when a page is selected.
        final ArrayList<String> titles = new ArrayList<>();
        for (Map.Entry<String, LinkedHashMap<String, TableItem>> lane : lanes.entrySet()) {
            String lanetitle = lane.getKey();
            LinkedHashMap<String, TableItem> laneitems = lane.getValue();
            items.add(new ArrayList<>(laneitems.values()));
            titles.add(lanetitle);
        }
        // Each reload installs a fresh adapter on the pager in place of the previous one.
        LanesAdapter adapter = new LanesAdapter(getChildFragmentManager(), items, titles,tableListener);
        mLanesTablesVP.setAdapter(adapter);
        mLanesTilesTPI.setTypeface(Typefaces.get(getContext(), "PlutoSansRegular"));

        // Theme values other than dark and light keep the indicator's existing text color.
        switch (AppConf.getTheme())   {
            case Constant.THEME_DARK:
                mLanesTilesTPI.setTextColor(getResources().getColor(R.color.white));
                break;
            case Constant.THEME_LIGHT:
                mLanesTilesTPI.setTextColor(getResources().getColor(R.color.purple));
                break;
        }

        // The indicator is bound to the pager before the page-change listener is set on the
        // indicator, which then reports selections.
        mLanesTilesTPI.setViewPager(mLanesTablesVP);
        mLanesTilesTPI.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Stores the trimmed title, matching the trimmed comparison in the restore loop
                // below. A null or out-of-range title stores nothing.
                if (titles.size() > position && titles.get(position) != null)
                    AppConf.putLane(AppConf.getWaiterId(), titles.get(position).trim());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Reopens the lane stored (trimmed) for this waiter. When no title matches, the pager stays
        // on the first page.
        try {
            String savedLane = AppConf.getLane(AppConf.getWaiterId());
            // The loop does not stop at the first match, so the last matching page wins; e.g.
            // titles "A" and "A " with saved lane "A" end on page 1.
            for (int i = 0; i < titles.size(); i++) {
                if (titles.get(i) != null && titles.get(i).trim().equals(savedLane)) {
                    mLanesTablesVP.setCurrentItem(i);
                }
            }
        } catch (Exception e)   {
            e.printStackTrace();
        }
    }

    /**
     * Static entry point, used by the retry button of the error dialog.
     */
    public static void loadTables(LanesFragment instance) {
        instance.getTables();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without a container no view is built and no request is sent.
        if (container == null) {
            return null;
        }
        View root = inflater.inflate(R.layout.fragment_lanes, container, false);
        ButterKnife.inject(this, root);
        // Runs on every view creation, so each new view fetches the party list again.
        getTables();
        return root;

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters here as well as in `onPause`.
        EventBusHelper.UnregisterDefault(this);
    }

    public void onEventMainThread(BusEvent event){
        // Runs before the tag check, so an event from any sender closes the pending progress
        // dialog.
        UIUtil.dismissProgressDialogFragment(progressDialog);
        if (!TAG.equals(event.getSourceTag())) {
            return;
        }
        // For OK and FAILURE only HTTP_LISTPARTIES is acted on; other event types do nothing.
        switch (event.getResultType()) {
            case OK:
                switch (event.getEventType()) {
                    case HTTP_LISTPARTIES:
                        reloadLanes();
                        break;
                }
                break;
            case FAILURE:switch (event.getEventType()) {
                case HTTP_LISTPARTIES:
                    // The response is cast to an int error code. When `HandleV3Error` returns true
                    // the handling stops there; otherwise, or with no response, the generic error
                    // dialog follows.
                    if (event.getResponse()!=null){
                        int error = (int)event.getResponse();
                        if (BelsarelErrorDialog.HandleV3Error(getActivity(),getFragmentManager(),error,"")){
                            return;
                        }
                    }
                    // Retry re-sends the request through `loadTables`; cancel and neutral do
                    // nothing.
                    UIUtil.showDialog(getContext(),getActivity().getSupportFragmentManager(), DialogEnum.ERROR,false,getString(R.string.error),getString(R.string.toast_listparties),getString(R.string.retry),getString(R.string.cancel))
                            .setSimpleDialogListener(new ISimpleDialogListener() {
                        @Override
                        public void onPositiveButtonClicked(int requestCode) {
                            loadTables(LanesFragment.this);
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
            // Handled for any event type, after the tag check.
            case HASKLINNGERROR:
                JsonStructBase error = (JsonStructBase)event.getResponse();
                BelsarelErrorDialog.HandleV1Error(getActivity(),getChildFragmentManager(),error);
        }
    }

    @Override
    public void onFragmentComeToVisible() {
        AnalyticsHelper.ReportAppView("Lanes");
    }

    @Override
    public void onPause() {
        EventBusHelper.UnregisterDefault(this);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Events posted while the fragment is not resumed are not delivered to it, so the progress
        // dialog stays open until a later event arrives.
        EventBusHelper.RegisterDefault(this);
    }


    public void setTableListener(TableListener tableListener) {
        this.tableListener = tableListener;
    }

    /**
     * `items` and `titles` are parallel lists: `getItem` and `getPageTitle` index both with the
     * same position, so titles must be at least as long as items.
     */
    public static class LanesAdapter extends  FragmentStatePagerAdapter {

        private ArrayList<ArrayList<TableItem>> items;
        private ArrayList<String> titles;
        private TableListener tableListener;

        public LanesAdapter(FragmentManager fm, ArrayList<ArrayList<TableItem>> items,
                            ArrayList<String> titles,TableListener tableListener) {
            super(fm);
            this.items = items;
            this.titles = titles;
            this.tableListener = tableListener;
        }

        @Override
        public int getCount() {
            // One page per lane list; an empty lane map gives an empty pager.
            return items.size();
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentStatePagerAdapter keeps no fragment across adapters, so a reload builds every
            // page again from the new data and listener.
            TablesFragment fragment = TablesFragment.newInstance(items.get(position), titles.get(position));
            fragment.setTableListener(tableListener);
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // A null title shows as an empty string; other titles are trimmed.
            if (titles.get(position) != null)
                return titles.get(position).trim();
            return "";
        }
    }
}
