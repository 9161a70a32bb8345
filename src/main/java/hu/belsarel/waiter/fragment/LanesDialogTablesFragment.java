package hu.belsarel.waiter.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import hu.belsarel.waiter.R;
import hu.belsarel.waiter.adapter.TableGridAdapter;
import hu.belsarel.waiter.helpers.AnalyticsHelper;
import hu.belsarel.waiter.interfaces.TableListener;
import hu.belsarel.waiter.pojo.TableItem;
import hu.belsarel.waiter.utils.AppConf;

import java.util.ArrayList;

/**
 * A single pager page: a grid of the tables in one lane. It can include a placeholder item at the
 * start for entering a new table.
 */
public class LanesDialogTablesFragment extends BaseFragment {

  public static final String TAG = "dialog.TablesDialog";
  private static String BUNDLE_TABLES = "BundleTables";
  private static String BUNDLE_LANE = "BundleLane";

  @InjectView(R.id.Tables_GV)
  GridView mTablesGV;

  private ArrayList<TableItem> tables;
  private String lane;
  private TableGridAdapter tableGridAdapter;
  private TableListener tableListener;


  public static LanesDialogTablesFragment newInstance(ArrayList<TableItem> items, String title) {
    LanesDialogTablesFragment tablesFragment = new LanesDialogTablesFragment();
    Bundle args = new Bundle();
    // The table list and the lane name travel in the arguments. onCreateView reads them back from
    // there.
    args.putParcelableArrayList(BUNDLE_TABLES, items);
    args.putString(BUNDLE_LANE, title);
    tablesFragment.setArguments(args);
    return tablesFragment;
  }

  public static LanesDialogTablesFragment newInstance(Bundle args) {
    return newInstance(args.getParcelableArrayList(BUNDLE_TABLES), args.getString(BUNDLE_LANE));
  }

  // Accessors used by the item click listeners
  public static ArrayList getTables(LanesDialogTablesFragment fragment) {
    return fragment.tables;
  }

  public static String getLane(LanesDialogTablesFragment fragment) {
    return fragment.lane;
  }

  public static TableListener getTableListener(LanesDialogTablesFragment fragment) {
    return fragment.tableListener;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Without a container there is no view to create
    if (container == null) {
      return null;
    }

    View view = inflater.inflate(R.layout.fragment_tables, container, false);
    ButterKnife.inject(this, view);
    // The column count comes from configuration each time the view is created.
    mTablesGV.setNumColumns(AppConf.getTableGridColumnCount());

    if (getArguments().getParcelableArrayList(BUNDLE_TABLES) != null)
      tables = getArguments().getParcelableArrayList(BUNDLE_TABLES);
    if (getArguments().getString(BUNDLE_LANE) != null)
      lane = getArguments().getString(BUNDLE_LANE);
    // The placeholder goes in only when virtual tables are enabled and the first item is not
    // already one. This check stops a second placeholder from stacking up when the view is rebuilt
    // over the same list.
    if(tables.isEmpty() || !tables.get(0).isNewTableItem()) {
      if (AppConf.isVirtualTableEnabled()) {
        TableItem tableItem = new TableItem(true, lane);
        tables.add(0, tableItem);
      }
    }

    reloadData();
    return view;
  }

  @Override
  public void onFragmentComeToVisible() {
    AnalyticsHelper.ReportAppView("Tables");
  }

  private void reloadData() {
    if (tableGridAdapter == null)
      tableGridAdapter = new TableGridAdapter(getActivity(), tables);
    mTablesGV.setAdapter(tableGridAdapter);
    // Click positions index tables directly, which relies on the adapter showing that same list in
    // the same order.
    mTablesGV.setOnItemClickListener(new LanesDialogTablesFragment$1(this));
  }

  public void setTableListener(TableListener tableListener) {
    this.tableListener = tableListener;
  }

}
