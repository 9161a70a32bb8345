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
 * Grid click handler. Position i indexes the fragment's tables list, which may start with the
 * virtual item.
 */
class TablesFragment$1
	implements android.widget.AdapterView.OnItemClickListener
{

	public final TablesFragment this$0;

	public TablesFragment$1(TablesFragment tablesfragment)
	{
		this$0 = tablesfragment;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterview, View view, int i, long l)
	{
		// The virtual item opens a dialog asking for a table name instead of selecting a table.
		if(((TableItem) TablesFragment.getTables(this$0).get(i)).isNewTableItem())
		{
			AnalyticsHelper.ReportEvent("Lanes", "Add_table_tapped");
			SimpleDialogFragment editDialog = UIUtil.showEditTextDialog(this$0.getActivity(), this$0.getChildFragmentManager(), 3, this$0.getString(R.string.information), this$0.getString(R.string.newtable));
			editDialog.setSimpleDialogListener(new TablesFragment$1$1(this, editDialog));
		} else
		{
			AnalyticsHelper.ReportEvent("Lanes", "Table");
			// A table with status 30 is only logged to analytics. No toast is shown here, unlike
			// in the name dialog.
			if(((TableItem) TablesFragment.getTables(this$0).get(i)).getTableStatus() != 30)
			{
				TablesFragment.selectTableItem(this$0, (TableItem) TablesFragment.getTables(this$0).get(i), SelectTypeEnum.TABLEFROMLANES);
				return;
			}
		}
	}
}
