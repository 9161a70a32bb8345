package hu.belsarel.waiter.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import hu.belsarel.waiter.R;
import hu.belsarel.waiter.WaiterApplication;
import hu.belsarel.waiter.adapter.TableGridAdapter;
import hu.belsarel.waiter.enums.SelectTypeEnum;
import hu.belsarel.waiter.helpers.AnalyticsHelper;
import hu.belsarel.waiter.interfaces.TableListener;
import hu.belsarel.waiter.pojo.TableItem;
import hu.belsarel.waiter.utils.AppConf;

import java.util.ArrayList;

/**
 * Grid of tables for one lane. Taps and new-table entries are passed to the TableListener if one
 * is set.
 */
public class TablesFragment extends BaseFragment {

    @InjectView(R.id.Tables_GV)
    GridView mTablesGV;

    private TableListener tableListener;

    /**
     * Argument keys; newInstance(Bundle) reads back the same two keys.
     */
    private static String BUNDLE_TABLES = "BundleTables";
    private static String BUNDLE_LANE = "BundleLane";

    private ArrayList<TableItem> tables;
    private String lane;

    public static final String TAG = "fragment.TablesFragment";

    private TableGridAdapter tableGridAdapter;

    public static TablesFragment newInstance(ArrayList<TableItem> tables, String lane) {
        TablesFragment fragment = new TablesFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList(BUNDLE_TABLES, tables);
        args.putString(BUNDLE_LANE, lane);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Builds a fresh instance from a Bundle written with these keys, for example another
     * instance's arguments.
     */
    public static TablesFragment newInstance(Bundle args) {

        return newInstance(
                args.getParcelableArrayList(BUNDLE_TABLES),
                args.getString(BUNDLE_LANE)
        );
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Without a container no view is built, so tables, lane and the adapter stay unset.
        if (container == null) {
            return null;
        }

        View v = inflater.inflate(R.layout.fragment_tables, container, false);
        ButterKnife.inject(this, v);

        mTablesGV.setNumColumns(AppConf.getTableGridColumnCount());

        // Arguments must have been set through newInstance. The list taken from them is changed
        // below.
        if (getArguments().getParcelableArrayList(BUNDLE_TABLES) != null) {
            tables = getArguments().getParcelableArrayList(BUNDLE_TABLES);
        }

        if (getArguments().getString(BUNDLE_LANE) != null) {
            lane = getArguments().getString(BUNDLE_LANE);
        }

        // A virtual new-table item goes first only when that option is enabled. The check on item
        // 0 keeps a second one from being added when it is already there.
        if ((tables.isEmpty() || !tables.get(0).isNewTableItem()) && AppConf.isVirtualTableEnabled()) {
            TableItem virtualTable = new TableItem(true, lane);
            tables.add(0, virtualTable);
        }

        reloadData();
        return v;
    }

    @Override
    public void onFragmentComeToVisible() {
        AnalyticsHelper.ReportAppView("Tables");
    }

    public void setTableListener(TableListener tableListener) {
        this.tableListener = tableListener;
    }

    private void RaiseTableItemSelected(TableItem tableItem, SelectTypeEnum selectType) {
        if (tableListener != null) {
            tableListener.onTableItemSelected(tableItem, selectType);
        }
    }

    private void ShowToast(final int stringId) {
        Toast.makeText(getActivity(), getResources().getString(stringId), Toast.LENGTH_LONG).show();
    }

    private void reloadData() {
        // The data util's returned list replaces tables. The click handler indexes this field by
        // position, so its order has to match the grid's.
        tables = WaiterApplication.getDataUtil().setStashedTables(tables);

        if (tableGridAdapter == null) {
            tableGridAdapter = new TableGridAdapter(getActivity(), tables);
        }

        mTablesGV.setAdapter(tableGridAdapter);

        mTablesGV.setOnItemClickListener(new TablesFragment$1(this));
    }

    // Accessors used by the item click listener classes
    public static void selectTableItem(TablesFragment fragment, TableItem tableItem, SelectTypeEnum selectType) {
        fragment.RaiseTableItemSelected(tableItem, selectType);
    }

    public static void showToastResource(TablesFragment fragment, final int stringId) {
        fragment.ShowToast(stringId);
    }

    public static String getLane(TablesFragment fragment) {
        return fragment.lane;
    }

    public static ArrayList getTables(TablesFragment fragment) {
        return fragment.tables;
    }

}
