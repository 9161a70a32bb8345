package hu.belsarel.waiter.fragment;

import android.view.View;
import android.widget.AdapterView;

import eu.inmite.android.lib.dialogs.SimpleDialogFragment;

import hu.belsarel.waiter.R;
import hu.belsarel.waiter.enums.SelectTypeEnum;
import hu.belsarel.waiter.helpers.AnalyticsHelper;
import hu.belsarel.waiter.pojo.TableItem;
import hu.belsarel.waiter.utils.UIUtil;

/**
 * Grid clicks: the placeholder opens a name dialog, and any other table is passed straight to the
 * listener.
 */
class LanesDialogTablesFragment$1 implements AdapterView.OnItemClickListener {

  public final LanesDialogTablesFragment fragment;

  public LanesDialogTablesFragment$1(LanesDialogTablesFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
    if (((TableItem) LanesDialogTablesFragment.getTables(fragment).get(i)).isNewTableItem()) {
      AnalyticsHelper.ReportEvent("Lanes", "Add_table_tapped");
      // The dialog is shown with request code 3. Its buttons are handled by the listener attached
      // below.
      SimpleDialogFragment newTableFrag = UIUtil.showEditTextDialog(fragment.getActivity(), fragment.getChildFragmentManager(), 3, fragment.getString(R.string.information), fragment.getString(R.string.newtable));
      newTableFrag.setSimpleDialogListener(new LanesDialogTablesFragment$1$1(this, newTableFrag));
    } else {
      AnalyticsHelper.ReportEvent("Lanes", "Table");
      // Status-30 tables are ignored here without a message, unlike the name-entry path, which
      // shows a toast.
      if (((TableItem) LanesDialogTablesFragment.getTables(fragment).get(i)).getTableStatus() != 30) {
        if (LanesDialogTablesFragment.getTableListener(fragment) != null)
          LanesDialogTablesFragment.getTableListener(fragment).onTableItemSelected((TableItem) LanesDialogTablesFragment.getTables(fragment).get(i), SelectTypeEnum.TABLEFROMLANES);
      }
    }
  }
}
