/*
 * Lists unsent orders in a RecyclerView, one row each with the table id and a Hungarian relative
 * time since the order was saved. The PrettyTime instance has its sub-minute units removed in the
 * constructor, before any row is bound.
 */
package hu.belsarel.waiter.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import hu.belsarel.waiter.R;
import hu.belsarel.waiter.pojo.UnsentOrder;
import hu.belsarel.waiter.widget.TextViewPlus;

import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.ocpsoft.prettytime.PrettyTime;
import org.ocpsoft.prettytime.units.JustNow;
import org.ocpsoft.prettytime.units.Millisecond;
import org.ocpsoft.prettytime.units.Second;

public class UnsentOrdersDialogAdapter extends RecyclerView.Adapter<UnsentOrdersDialogAdapter.ViewHolder> {

    private ArrayList<UnsentOrder> unsentOrders;
    /**
     * Formats elapsed time in Hungarian; it is per adapter and changed once by
     * removeUnnecessaryPTTimeUnits.
     */
    private PrettyTime prettyTime = new PrettyTime(new Locale("hu"));

    public UnsentOrdersDialogAdapter(ArrayList<UnsentOrder> unsentOrders){
        this.unsentOrders = unsentOrders;
        removeUnnecessaryPTTimeUnits();
        this.notifyDataSetChanged();
    }

    @Override
    @NonNull
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_unsent_order, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        String tableCode = "";
        String timeOfOrder = "";
        // Any failure leaves both texts blank, since the time is formatted only after the table id
        // succeeds; an empty orders map, for example, throws on next() and shows an empty row.
        try{
            UnsentOrder unsentOrder = unsentOrders.get(position);
            // The table id comes from whichever key the orders map yields first.
            tableCode = unsentOrder.orders.keySet().iterator().next().getTableId();
            timeOfOrder = prettyTime.format(new Date(unsentOrder.dtOfSavingInMillis));
        }catch (Exception e){e.printStackTrace();}
        holder.tableCode.setText(tableCode);
        holder.timeSinceOrder.setText(timeOfOrder);

    }

    @Override
    public int getItemCount() {
        return unsentOrders.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @InjectView(R.id.textview_unsentordersdialog_tablecode)
        TextViewPlus tableCode;

        @InjectView(R.id.textview_unsentordersdialog_timesinceorder)
        TextViewPlus timeSinceOrder;

        public ViewHolder(View parent) {
            super(parent);
            ButterKnife.inject(this, parent);
        }

    }

    /**
     * Without the just-now, millisecond and second units, PrettyTime states recent orders in
     * minutes or larger units.
     */
    private void removeUnnecessaryPTTimeUnits(){
        prettyTime.removeUnit(
                prettyTime.getUnit(JustNow.class));

        prettyTime.removeUnit(
                prettyTime.getUnit(Millisecond.class));

        prettyTime.removeUnit(
                prettyTime.getUnit(Second.class));
    }
}
