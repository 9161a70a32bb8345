/*
 * Feeds a grid of table tiles from a list of TableItem entries, reusing a tile through a
 * ViewHolder kept in its tag. A "new table" entry shows only a large plus sign. Any other entry
 * gets a background by status, or the stashed one, plus its name or code, opening waiter and
 * consumed amount. Label mode and font size are read from AppConf once, when the adapter is built.
 */
package hu.belsarel.waiter.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import butterknife.ButterKnife;
import butterknife.InjectView;

import hu.belsarel.waiter.R;
import hu.belsarel.waiter.pojo.TableItem;
import hu.belsarel.waiter.utils.AppConf;
import hu.belsarel.waiter.widget.TextViewPlus;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;

public class TableGridAdapter extends BaseAdapter {

    /**
     * Static, so every adapter shares this formatter and each new adapter sets it up again.
     */
    private static DecimalFormat formatter;
    private static DecimalFormatSymbols symbols;
    private boolean tableNameAsLabelEnabled;
    private int tableNameFontSize;
    private LayoutInflater inflater;

    protected List<TableItem> listItems;

    public TableGridAdapter(Context context, List<TableItem> listItems) {
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.listItems = listItems;
        // US number format with the grouping separator swapped for a space, so 1234567 is shown as
        // "1 234 567".
        formatter = (DecimalFormat) NumberFormat.getInstance(Locale.US);
        symbols = formatter.getDecimalFormatSymbols();
        symbols.setGroupingSeparator(' ');
        formatter.setDecimalFormatSymbols(symbols);
        tableNameAsLabelEnabled = AppConf.isTableNameAsLabelEnabled();
        tableNameFontSize = AppConf.getTablesGridTableNameFontSize();
    }

    public int getCount() {
        return listItems.size();
    }

    public Object getItem(int index) {
        return null;
    }

    public long getItemId(int index) {
        return 0;
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {
        TableItem entry = listItems.get(position);
        // For a null entry the passed view is returned untouched.
        if (entry != null) {
            ViewHolder viewHolder = null;
            if (v == null) {
                v = inflater.inflate(R.layout.item_table, null);
                viewHolder = new ViewHolder(v);
                v.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) v.getTag();
            }
            // The plus sign is drawn at 1.666 times the name size, so an 18 sp name gives a plus
            // of about 30 sp; the texts are cleared because a recycled tile may still hold another
            // table's data.
            if (entry.isNewTableItem()) {
                v.setBackgroundResource(R.drawable.table_new);
                viewHolder.tableNumber.setText("");
                viewHolder.tableNumber.setTextSize(TypedValue.COMPLEX_UNIT_SP, tableNameFontSize);
                viewHolder.tableWaiter.setText("");
                viewHolder.tableConsumption.setText("");
                viewHolder.tablePlus.setVisibility(View.VISIBLE);
                viewHolder.tablePlus.setTextSize(TypedValue.COMPLEX_UNIT_SP, tableNameFontSize * 1.666f);
            } else {
                viewHolder.tablePlus.setVisibility(View.GONE);
                // A status outside these four cases keeps whatever background the reused tile
                // already had.
                switch (entry.getTableStatus()) {
                    case TableItem.STATUS_OPENED_OWN:
                        v.setBackgroundResource(R.drawable.table_own);
                        break;
                    case TableItem.STATUS_OPENED_OTHER_HASACCESS:
                        v.setBackgroundResource(R.drawable.table_other);
                        break;
                    case TableItem.STATUS_OPENED_OTHER_HASNOTACCESS:
                        v.setBackgroundResource(R.drawable.table_locked);
                        break;
                    case TableItem.STATUS_FREE:
                        v.setBackgroundResource(R.drawable.table_free);
                        break;
                }

                // Checked after the status switch, so a stashed party's background replaces the
                // status one.
                if(entry.isStashedTableParty()) {
                    v.setBackgroundResource(R.drawable.table_stashed);
                }
                viewHolder.tableNumber.setTextSize(TypedValue.COMPLEX_UNIT_SP, tableNameFontSize);
                viewHolder.tableNumber.setText(tableNameAsLabelEnabled ? entry.getTableName() : entry.getTableCode());
                // A null or empty waiter name is shown as "---".
                String waiterName = entry.getOpeningWaiterName() != null && !entry.getOpeningWaiterName().equals("") ? entry.getOpeningWaiterName() : "---";
                viewHolder.tableWaiter.setText(waiterName.trim());
                // A null amount is shown as 0, and any other is cut to its intValue before
                // formatting, giving for example "12 500".
                viewHolder.tableConsumption.setText("" + formatter.format((entry.getConsumedValue() == null ? 0 : entry.getConsumedValue().intValue())));
            }
        }
        return v;
    }

    public static class ViewHolder {

        @InjectView(R.id.TableItem_Number)
        TextViewPlus tableNumber;

        @InjectView(R.id.TableItem_Waiter)
        TextViewPlus tableWaiter;

        @InjectView(R.id.TableItem_Consumption)
        TextViewPlus tableConsumption;

        @InjectView(R.id.TableItem_Plus)
        TextViewPlus tablePlus;

        public ViewHolder(View parent) {
            ButterKnife.inject(this, parent);
        }

    }

}
