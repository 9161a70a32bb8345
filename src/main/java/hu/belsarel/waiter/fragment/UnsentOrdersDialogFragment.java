/*
 * Shows a non-cancelable dialog listing unsent orders, with an OK button whose action the caller
 * supplies. The factory builds the adapter and shows the dialog at once; the view, created later,
 * attaches that adapter and the stored OK listener.
 */
package hu.belsarel.waiter.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import hu.belsarel.waiter.R;
import hu.belsarel.waiter.adapter.UnsentOrdersDialogAdapter;
import hu.belsarel.waiter.pojo.UnsentOrder;

import java.util.ArrayList;

public class UnsentOrdersDialogFragment extends DialogFragment {

    @InjectView(R.id.recyclerview_unsent_orders)
    RecyclerView unsentOrdersRecyclerView;
    @InjectView(R.id.button_unsent_orders_btn_ok)
    public Button okButton;

    private RecyclerView.Adapter adapter;

    public static final String TAG = "UnsentOrdersDialogFragment";
    private View.OnClickListener onClickListener;

    public static UnsentOrdersDialogFragment newInstance(FragmentManager fm, ArrayList<UnsentOrder> unsentOrders) {
        UnsentOrdersDialogFragment fragment = new UnsentOrdersDialogFragment();
        // Back presses and taps outside do not close this dialog.
        fragment.setCancelable(false);
        // The adapter lives only in a field, so an instance recreated by the system has none and
        // closes itself.
        fragment.setAdapter(unsentOrders);
        // show only schedules the transaction, so the caller can still set the OK listener on the
        // returned fragment before the view is created.
        fragment.show(fm, TAG);
        return fragment;
    }

    private void setAdapter(ArrayList<UnsentOrder> unsentOrders) {
        adapter = new UnsentOrdersDialogAdapter(unsentOrders);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // One that the system re-created has neither the orders nor the OK action: it closes. The
        // orders stay saved and are offered again at the next start.
        if (adapter == null) {
            dismissAllowingStateLoss();
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);

        // The no-title feature must be requested before the dialog gets its content, which happens
        // after this method returns.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflaterCreate, ViewGroup container, Bundle savedInstanceState) {
        View v = inflaterCreate.inflate(R.layout.dialog_unsent_orders, container, false);
        ButterKnife.inject(this, v);

        unsentOrdersRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        unsentOrdersRecyclerView.setAdapter(adapter);

        // The listener is read only here, so one set after the view exists never reaches the
        // button; a null listener leaves the button without an action.
        okButton.setOnClickListener(onClickListener);
        return v;
    }

    @Override
    public void onDestroyView() {
        // Fields are cleared before the superclass tears the view down.
        ButterKnife.reset(this);
        super.onDestroyView();
    }

    public void setOKBtnOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }
}
