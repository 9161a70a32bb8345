/*
 * Displays a list of PartyItem objects in a grid or list view, one inflated item_party row per
 * party. getView reuses a recycled row together with the ViewHolder stored in its tag, or inflates
 * a new row and stores a holder on it, and then writes the party code into that row. The list is
 * the caller's and is read directly on each call.
 */
package hu.belsarel.waiter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import butterknife.ButterKnife;
import butterknife.InjectView;

import hu.belsarel.waiter.R;
import hu.belsarel.waiter.pojo.PartyItem;
import hu.belsarel.waiter.widget.TextViewPlus;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;

public class PartyGridAdapter extends BaseAdapter {

    /**
     * Used as given, not copied; getCount and getView read it directly, so the caller must notify
     * the adapter after changing it.
     */
    protected List<PartyItem> listItems;
    private LayoutInflater inflater;

    private static DecimalFormat formatter;
    private static DecimalFormatSymbols symbols;

    public PartyGridAdapter(Context context, List<PartyItem> partyItems) {
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.listItems = partyItems;

        formatter = (DecimalFormat) NumberFormat.getInstance(Locale.US);
        symbols = formatter.getDecimalFormatSymbols();

        symbols.setGroupingSeparator(' ');
        formatter.setDecimalFormatSymbols(symbols);
    }

    @Override
    public int getCount() {
        return listItems.size();
    }

    @Override
    public Object getItem(int position) {
        return listItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every position reports id 0; no code here relies on item ids.
        return 0;
    }

    /**
     * The holder travels with the recycled view through its tag, so each view is looked up only
     * once per inflated row.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        final PartyItem partyItem = listItems.get(position);
        if (partyItem != null) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_party, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Only the party code is written here; since it is set on every bind, a reused row
            // never shows a previous party's number.
            holder.partyNumber.setText(partyItem.getPartyCode());
        }
        return convertView;
    }

    /**
     * Caches the two text views of a party row.
     */
    public static class ViewHolder {
        @InjectView(R.id.PartyItem_Number) TextViewPlus partyNumber;
        @InjectView(R.id.PartyItem_Consumption) TextViewPlus partyConsumption;

        public ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }
}
