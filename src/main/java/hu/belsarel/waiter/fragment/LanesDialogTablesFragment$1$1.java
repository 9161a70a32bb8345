package hu.belsarel.waiter.fragment;

import android.widget.Toast;

import eu.inmite.android.lib.dialogs.ISimpleDialogListener;
import eu.inmite.android.lib.dialogs.SimpleDialogFragment;

import hu.belsarel.waiter.R;
import hu.belsarel.waiter.WaiterApplication;
import hu.belsarel.waiter.enums.SelectTypeEnum;
import hu.belsarel.waiter.pojo.TableItem;
import hu.belsarel.waiter.utils.MultipleTableNamesFoundException;

/**
 * Handles the new-table name dialog. An existing name selects that table, and an unknown name
 * creates a new table in this page's lane.
 */
class LanesDialogTablesFragment$1$1 implements ISimpleDialogListener {

  public final SimpleDialogFragment dialog;
  public final LanesDialogTablesFragment$1 outer;

  public LanesDialogTablesFragment$1$1(LanesDialogTablesFragment$1 outer, SimpleDialogFragment dialog) {
    this.dialog=dialog;
    this.outer=outer;
  }

  @Override
  public void onPositiveButtonClicked(int i) {
    SimpleDialogFragment dialogFragment = dialog;
    String tableName = null;
    if (dialogFragment.getEditTextContent() != null) {
      tableName = dialogFragment.getEditTextContent();

    }
    TableItem tableAtEnteredName = null;
    // A null or empty name only shows a toast.
    if (tableName != null && !"".equals(tableName)) {
      try {
        // A name that matches more than one table only shows a toast, and no table is created.
        tableAtEnteredName = WaiterApplication.getDataUtil().isExistTable(tableName);

      } catch (MultipleTableNamesFoundException e) {
        Toast.makeText(outer.fragment.getActivity(), outer.fragment.getString(R.string.toast_multiple_fitting_tables), Toast.LENGTH_LONG).show();
        return;
      }
      if (tableAtEnteredName != null) {
        // Tables with status 30 are refused with a toast instead of being selected.
        if (tableAtEnteredName.getTableStatus() != 30) {
          // With no listener set, the selection is silently dropped.
          if (LanesDialogTablesFragment.getTableListener(outer.fragment) != null)
            LanesDialogTablesFragment.getTableListener(outer.fragment).onTableItemSelected(tableAtEnteredName, SelectTypeEnum.TABLEFROMLANES);
          return;
        } else {
          Toast.makeText(outer.fragment.getActivity(), (outer.fragment.getString(R.string.toast_noaccess)), Toast.LENGTH_LONG).show();
          return;
        }

      } else {
        // The new item takes the lane of the page the dialog was opened from.
        TableItem item = new TableItem(tableName,LanesDialogTablesFragment.getLane(outer.fragment));
        if (LanesDialogTablesFragment.getTableListener(outer.fragment) != null)
          LanesDialogTablesFragment.getTableListener(outer.fragment).onTableItemSelected(item, SelectTypeEnum.NEWTABLE);
        return;
      }

    } else {
      Toast.makeText(outer.fragment.getActivity(), "Helytelen adat", Toast.LENGTH_LONG).show();
    }
  }

  @Override
  public void onNegativeButtonClicked(int i) {

  }

  @Override
  public void onNeutralButtonClicked(int i) {

  }
}
