/*
 * Shows one lane's tables in a grid and reports the table the user picks to a listener. The table
 * list and lane come from the arguments bundle, and when the virtual table option is on an
 * add-table item is put first. A tap on a regular table is forwarded as a lane selection, while a
 * tap on the add-table item opens a name dialog whose OK button either selects an existing table
 * with that name or creates a new one in the lane. The nested static listener classes reach the
 * fragment's state only through its static accessors.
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

public class TablesFragment extends BaseFragment {

    @InjectView(R.id.Tables_GV)
    GridView mTablesGV;

    private TableListener tableListener;

    /**
     * Bundle keys shared by both factory methods and by onCreateView.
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
     * Rebuilds a fragment from a bundle using the same keys, so a bundle taken from another
     * instance's arguments gives an equal fragment.
     */
    public static TablesFragment newInstance(Bundle args) {

        return newInstance(
                args.getParcelableArrayList(BUNDLE_TABLES),
                args.getString(BUNDLE_LANE)
        );
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if (container == null) {
            // Without a container no view is built and none of the setup below runs.
            return null;
        }

        View v = inflater.inflate(R.layout.fragment_tables, container, false);
        ButterKnife.inject(this, v);

        mTablesGV.setNumColumns(AppConf.getTableGridColumnCount());

        // Each field is only overwritten when its argument is present, so an earlier value stays
        // otherwise.
        if (getArguments().getParcelableArrayList(BUNDLE_TABLES) != null) {
            tables = getArguments().getParcelableArrayList(BUNDLE_TABLES);
        }

        if (getArguments().getString(BUNDLE_LANE) != null) {
            lane = getArguments().getString(BUNDLE_LANE);
        }

        // The virtual item is added at index 0 only when the list does not already start with one,
        // so a list that already has it does not get a second. For example, an empty lane with the
        // option on shows just the add-table item.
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
        // With no listener set the selection is dropped silently.
        if (tableListener != null) {
            tableListener.onTableItemSelected(tableItem, selectType);
        }
    }

    private void ShowToast(final int stringId) {
        Toast.makeText(getActivity(), getResources().getString(stringId), Toast.LENGTH_LONG).show();
    }

    private void reloadData() {
        // The data store returns the list to use, which replaces the field, so the click handler
        // indexes that returned list.
        tables = WaiterApplication.getDataUtil().setStashedTables(tables);

        // The adapter is built once, over the list from the first reload; later reloads reattach
        // it without passing the new list.
        if (tableGridAdapter == null) {
            tableGridAdapter = new TableGridAdapter(getActivity(), tables);
        }

        mTablesGV.setAdapter(tableGridAdapter);

        // A new click listener is made on each reload; it reads the tables through the fragment,
        // so it sees the current field.
        mTablesGV.setOnItemClickListener(new TableClickListener(this));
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

    public static ArrayList<TableItem> getTables(TablesFragment fragment) {
        return fragment.tables;
    }

    /**
     * Grid click handler. The position indexes the fragment's tables list, which may start with the
     * virtual item.
     */
    static class TableClickListener
        implements AdapterView.OnItemClickListener
    {

        public final TablesFragment fragment;

        public TableClickListener(TablesFragment fragment)
        {
            this.fragment = fragment;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id)
        {
            if(TablesFragment.getTables(fragment).get(position).isNewTableItem())
            {
                AnalyticsHelper.ReportEvent("Lanes", "Add_table_tapped");
                SimpleDialogFragment editDialog = UIUtil.showEditTextDialog(fragment.getActivity(), fragment.getChildFragmentManager(), 3, fragment.getString(R.string.information), fragment.getString(R.string.newtable));
                // The name dialog gets a listener holding both this click listener, for reaching
                // the fragment, and the dialog, for reading the typed text.
                editDialog.setSimpleDialogListener(new NewTableNameListener(this, editDialog));
            } else
            {
                AnalyticsHelper.ReportEvent("Lanes", "Table");
                // A table with STATUS_OPENED_OTHER_HASNOTACCESS is only logged to analytics. No
                // toast is shown here, unlike in the name dialog.
                if(TablesFragment.getTables(fragment).get(position).getTableStatus() != TableItem.STATUS_OPENED_OTHER_HASNOTACCESS)
                {
                    TablesFragment.selectTableItem(fragment, TablesFragment.getTables(fragment).get(position), SelectTypeEnum.TABLEFROMLANES);
                    return;
                }
            }
        }
    }

    static class NewTableNameListener implements ISimpleDialogListener
    {
        public final TableClickListener clickListener;
        public final SimpleDialogFragment editDialog;

        public NewTableNameListener(TableClickListener clickListener, SimpleDialogFragment editDialog)
        {
            this.clickListener = clickListener;
            this.editDialog = editDialog;
        }

        @Override
        public void onNegativeButtonClicked(int requestCode)
        {
        }

        @Override
        public void onNeutralButtonClicked(int requestCode)
        {
        }

        @Override
        public void onPositiveButtonClicked(int requestCode)
        {
            String tableName = null;
            if(editDialog.getEditTextContent() != null)
            {
                tableName = editDialog.getEditTextContent();
            }

            // A missing or empty name shows a wrong-data toast and ends here; whitespace-only text
            // passes this check.
            if(tableName == null || "".equals(tableName))
            {
                TablesFragment.showToastResource(clickListener.fragment, R.string.toast_wrong_data);
                return;
            }
            TableItem tableItem = null;
            try
            {
                // A name matched by several tables throws; it only shows a toast, and no table is
                // created.
                tableItem = WaiterApplication.getDataUtil().isExistTable(tableName);
            }
            catch(MultipleTableNamesFoundException e)
            {
                TablesFragment.showToastResource(clickListener.fragment, R.string.toast_multiple_fitting_tables);
                return;
            }
            // No match means a new table: it is created with the typed name in this fragment's
            // lane and reported as NEWTABLE. For example, typing 12 with no table of that name
            // selects a new table 12.
            if(tableItem == null)
            {
                tableItem = new TableItem(tableName, TablesFragment.getLane(clickListener.fragment));
                TablesFragment.selectTableItem(clickListener.fragment, tableItem, SelectTypeEnum.NEWTABLE);
            } else
            if(tableItem.getTableStatus() == TableItem.STATUS_OPENED_OTHER_HASNOTACCESS)
            {
                TablesFragment.showToastResource(clickListener.fragment, R.string.toast_noaccess);
            } else
            {
                // Any other found table is reported like a grid tap on a table.
                TablesFragment.selectTableItem(clickListener.fragment, tableItem, SelectTypeEnum.TABLEFROMLANES);
            }
        }
    }

}
