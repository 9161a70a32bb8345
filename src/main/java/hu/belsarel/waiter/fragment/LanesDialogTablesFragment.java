/*
 * Shows one lane's tables as a grid inside the lanes pager, built from a table list and a lane
 * name passed in its arguments. When virtual tables are enabled, a new-table marker is placed
 * first in the grid. Tapping an ordinary table reports it to the TableListener. Tapping the marker
 * asks for a table name, and that name either selects an existing table or makes a new one in this
 * lane.
 */
package hu.belsarel.waiter.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import eu.inmite.android.lib.dialogs.ISimpleDialogListener;
import eu.inmite.android.lib.dialogs.SimpleDialogFragment;

import hu.belsarel.waiter.R;
import hu.belsarel.waiter.WaiterApplication;
import hu.belsarel.waiter.adapter.TableGridAdapter;
import hu.belsarel.waiter.enums.SelectTypeEnum;
import hu.belsarel.waiter.helpers.AnalyticsHelper;
import hu.belsarel.waiter.interfaces.TableListener;
import hu.belsarel.waiter.pojo.TableItem;
import hu.belsarel.waiter.utils.AppConf;
import hu.belsarel.waiter.utils.MultipleTableNamesFoundException;
import hu.belsarel.waiter.utils.UIUtil;

import java.util.ArrayList;

public class LanesDialogTablesFragment extends BaseFragment {

  public static final String TAG = "dialog.TablesDialog";
  /**
   * Argument keys: newInstance writes them and onCreateView reads them back.
   */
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
    args.putParcelableArrayList(BUNDLE_TABLES, items);
    args.putString(BUNDLE_LANE, title);
    tablesFragment.setArguments(args);
    return tablesFragment;
  }

  /**
   * Rebuilds a fragment from a bundle laid out by the other newInstance.
   */
  public static LanesDialogTablesFragment newInstance(Bundle args) {
    return newInstance(args.getParcelableArrayList(BUNDLE_TABLES), args.getString(BUNDLE_LANE));
  }

  // Accessors used by the item click listeners
  public static ArrayList<TableItem> getTables(LanesDialogTablesFragment fragment) {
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
    // The column count is read from the app settings each time the view is created.
    mTablesGV.setNumColumns(AppConf.getTableGridColumnCount());

    // The arguments must hold a table list, since tables is used below without a null check, while
    // the lane may stay null.
    if (getArguments().getParcelableArrayList(BUNDLE_TABLES) != null)
      tables = getArguments().getParcelableArrayList(BUNDLE_TABLES);
    if (getArguments().getString(BUNDLE_LANE) != null)
      lane = getArguments().getString(BUNDLE_LANE);
    // The marker is prepended only when the list does not already start with one, so an existing
    // marker is not doubled; with virtual tables off, an empty lane shows an empty grid.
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
    // The adapter is made once and reused, so a recreated view shows the list the first adapter
    // was built on.
    if (tableGridAdapter == null)
      tableGridAdapter = new TableGridAdapter(getActivity(), tables);
    mTablesGV.setAdapter(tableGridAdapter);
    // Click positions index straight into tables, which relies on the grid showing that list in
    // its order, marker included.
    mTablesGV.setOnItemClickListener(new TableClickListener(this));
  }

  public void setTableListener(TableListener tableListener) {
    this.tableListener = tableListener;
  }

  /**
   * Holds the fragment rather than the list and reads the fragment's state through the static
   * accessors, so each click sees the current fields.
   */
  static class TableClickListener implements AdapterView.OnItemClickListener {

    public final LanesDialogTablesFragment fragment;

    public TableClickListener(LanesDialogTablesFragment fragment) {
      this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
      if (LanesDialogTablesFragment.getTables(fragment).get(position).isNewTableItem()) {
        AnalyticsHelper.ReportEvent("Lanes", "Add_table_tapped");
        // Request code 3 is passed to the name dialog, and that dialog's positive button is
        // handled by NewTableNameListener.
        SimpleDialogFragment newTableFrag = UIUtil.showEditTextDialog(fragment.getActivity(), fragment.getChildFragmentManager(), 3, fragment.getString(R.string.information), fragment.getString(R.string.newtable));
        newTableFrag.setSimpleDialogListener(new NewTableNameListener(this, newTableFrag));
      } else {
        AnalyticsHelper.ReportEvent("Lanes", "Table");
        // STATUS_OPENED_OTHER_HASNOTACCESS tables are ignored here without a message, unlike the
        // name-entry path, which shows a toast.
        if (LanesDialogTablesFragment.getTables(fragment).get(position).getTableStatus() != TableItem.STATUS_OPENED_OTHER_HASNOTACCESS) {
          // With no listener set, tapping an ordinary table does nothing beyond the analytics
          // event.
          if (LanesDialogTablesFragment.getTableListener(fragment) != null)
            LanesDialogTablesFragment.getTableListener(fragment).onTableItemSelected(LanesDialogTablesFragment.getTables(fragment).get(position), SelectTypeEnum.TABLEFROMLANES);
        }
      }
    }
  }

  /**
   * Handles the name dialog's buttons; only the positive button does anything.
   */
  static class NewTableNameListener implements ISimpleDialogListener {

    public final SimpleDialogFragment dialog;
    public final TableClickListener clickListener;

    public NewTableNameListener(TableClickListener clickListener, SimpleDialogFragment dialog) {
      this.dialog=dialog;
      this.clickListener=clickListener;
    }

    @Override
    public void onPositiveButtonClicked(int requestCode) {
      String tableName = null;
      // A null or empty entry falls through to the fixed toast at the end.
      if (dialog.getEditTextContent() != null) {
        tableName = dialog.getEditTextContent();

      }
      TableItem tableAtEnteredName = null;
      // A name made only of spaces is not empty, so it still goes on to the lookup.
      if (tableName != null && !"".equals(tableName)) {
        try {
          // A name that matches more than one table only shows a toast, and no table is created.
          tableAtEnteredName = WaiterApplication.getDataUtil().isExistTable(tableName);

        } catch (MultipleTableNamesFoundException e) {
          Toast.makeText(clickListener.fragment.getActivity(), clickListener.fragment.getString(R.string.toast_multiple_fitting_tables), Toast.LENGTH_LONG).show();
          return;
        }
        // A found table is handled in this branch, and a null result leads to creating a new
        // table.
        if (tableAtEnteredName != null) {
          // STATUS_OPENED_OTHER_HASNOTACCESS tables are refused with a toast instead of being
          // selected.
          if (tableAtEnteredName.getTableStatus() != TableItem.STATUS_OPENED_OTHER_HASNOTACCESS) {
            if (LanesDialogTablesFragment.getTableListener(clickListener.fragment) != null)
              LanesDialogTablesFragment.getTableListener(clickListener.fragment).onTableItemSelected(tableAtEnteredName, SelectTypeEnum.TABLEFROMLANES);
            return;
          } else {
            Toast.makeText(clickListener.fragment.getActivity(), clickListener.fragment.getString(R.string.toast_noaccess), Toast.LENGTH_LONG).show();
            return;
          }

        } else {
          // The new table gets the entered name and this page's lane, and it is reported as
          // NEWTABLE rather than TABLEFROMLANES; with no listener set, it is dropped.
          TableItem item = new TableItem(tableName,LanesDialogTablesFragment.getLane(clickListener.fragment));
          if (LanesDialogTablesFragment.getTableListener(clickListener.fragment) != null)
            LanesDialogTablesFragment.getTableListener(clickListener.fragment).onTableItemSelected(item, SelectTypeEnum.NEWTABLE);
          return;
        }

      } else {
        Toast.makeText(clickListener.fragment.getActivity(), "Helytelen adat", Toast.LENGTH_LONG).show();
      }
    }

    @Override
    public void onNegativeButtonClicked(int requestCode) {

    }

    @Override
    public void onNeutralButtonClicked(int requestCode) {

    }
  }

}
