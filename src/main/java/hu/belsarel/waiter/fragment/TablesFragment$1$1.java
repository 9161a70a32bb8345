package hu.belsarel.waiter.fragment;

import eu.inmite.android.lib.dialogs.ISimpleDialogListener;
import eu.inmite.android.lib.dialogs.SimpleDialogFragment;

import hu.belsarel.waiter.R;
import hu.belsarel.waiter.WaiterApplication;
import hu.belsarel.waiter.enums.SelectTypeEnum;
import hu.belsarel.waiter.pojo.TableItem;
import hu.belsarel.waiter.utils.MultipleTableNamesFoundException;

/**
 * Positive-button handler for the new-table name dialog. It keeps the dialog so the typed text can
 * be read on click.
 */
class TablesFragment$1$1 implements ISimpleDialogListener
{
	public final TablesFragment$1 this$1;
	public final SimpleDialogFragment val$editDialogShow;

	public TablesFragment$1$1(TablesFragment$1 tablesfragment$1, SimpleDialogFragment simpledialogfragment)
	{
		this$1 = tablesfragment$1;
		val$editDialogShow = simpledialogfragment;
	}

	@Override
	public void onNegativeButtonClicked(int i)
	{
	}

	@Override
	public void onNeutralButtonClicked(int i)
	{
	}

	@Override
	public void onPositiveButtonClicked(int i)
	{
		String s = null;
		if(val$editDialogShow.getEditTextContent() != null)
		{
			s = val$editDialogShow.getEditTextContent();
		}

		// A null or empty name shows the wrong-data toast and selects nothing. A name of only
		// spaces passes this check.
		if(s == null || "".equals(s))
		{
			TablesFragment.showToastResource(this$1.this$0, R.string.toast_wrong_data);
			return;
		}
		TableItem tableItem = null;
		try
		{
			// A name matched by several tables throws; it only shows a toast, and no table is
			// created.
			tableItem = WaiterApplication.getDataUtil().isExistTable(s);
		}
		catch(MultipleTableNamesFoundException e)
		{
			TablesFragment.showToastResource(this$1.this$0, R.string.toast_multiple_fitting_tables);
			return;
		}
		if(tableItem == null)
		{
			tableItem = new TableItem(s, TablesFragment.getLane(this$1.this$0));
			TablesFragment.selectTableItem(this$1.this$0, tableItem, SelectTypeEnum.NEWTABLE);
		} else
		if(tableItem.getTableStatus() == 30)
		{
			TablesFragment.showToastResource(this$1.this$0, R.string.toast_noaccess);
		} else
		{
			TablesFragment.selectTableItem(this$1.this$0, tableItem, SelectTypeEnum.TABLEFROMLANES);
		}
	}
}
