/*
 * Shows the inbound targets fetched from the backend as a tappable list and hands the tapped
 * target to a callback. Attaching starts the request; the reply comes back as a BusEvent on the
 * main thread, and only while the fragment is resumed and registered on the bus. On success a new
 * adapter is built from the list that the application's data util holds, not from the event.
 * Tapping a row calls targetCallback, borrowing the message screen's callback by tag when the
 * field is null, and then closes this fragment through the activity.
 */
package hu.belsarel.waiter.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.arch.core.util.Function;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import eu.inmite.android.lib.dialogs.ISimpleDialogListener;

import hu.belsarel.waiter.R;
import hu.belsarel.waiter.WaiterApplication;
import hu.belsarel.waiter.activity.BaseFragmentActivity;
import hu.belsarel.waiter.dialog.BelsarelErrorDialog;
import hu.belsarel.waiter.enums.DialogEnum;
import hu.belsarel.waiter.event.BusEvent;
import hu.belsarel.waiter.helpers.AnalyticsHelper;
import hu.belsarel.waiter.helpers.EventBusHelper;
import hu.belsarel.waiter.net.HttpManager;
import hu.belsarel.waiter.net.jsonstruct.response.JsonStructBase;
import hu.belsarel.waiter.net.jsonstruct.response.JsonStructInboundTarget;
import hu.belsarel.waiter.utils.AppConf;
import hu.belsarel.waiter.utils.Constant;
import hu.belsarel.waiter.utils.UIUtil;
import hu.belsarel.waiter.widget.TextViewPlus;

import java.util.ArrayList;

/**
 * Inbound targets list screen class.
 */
public class InboundTargetsFragment extends BaseFragment {
    /**
     * Sent with each request as the source tag, compared with incoming events, and given to the
     * activity to close this screen; the message screen opens the list with it too.
     */
    public static final String TAG = "fragment.InboundTargetsFragment";

    @InjectView(R.id.Inbounds_Targets_Recycler)
    RecyclerView mInboundsTargetsRecycler;

    /**
     * Dialog of the latest request; it is dismissed at the top of every bus event, including
     * events from other screens.
     */
    private DialogFragment progressDialog;
    /**
     * Cached from the activity on first use; while it stays null, no request is sent and no dialog
     * is shown.
     */
    private HttpManager httpManager;
    /**
     * Set by newInstance and called when a row is tapped. A list re-created by the system takes
     * the message screen's callback instead.
     */
    public Function<JsonStructInboundTarget, Boolean> targetCallback;

    /**
     * Get all available inbound targets from the backend.
     */
    private void getInboundTargets() {
        // get the main activity's http manager
        if (httpManager == null) {
            // The hosting activity must be a BaseFragmentActivity, or this cast throws.
            httpManager = ((BaseFragmentActivity) getActivity()).getHttpManager();
        }

        // show progress dialog and ask, only if we have a valid http manager
        if (httpManager != null) {
            // The dialog is shown before the request, so the reply's event handler has a dialog to
            // dismiss.
            progressDialog = UIUtil.showProgressDialogFragment(getContext(), getChildFragmentManager(),
                    WaiterApplication.getContext().getString(R.string.progress_getinboundtargets));
            // The result arrives later as a BusEvent carrying TAG, not as a return value.
            httpManager.inboundTargets(TAG);
        }
    }

    /**
     * Prepare the inbound targets class instance.
     */
    public static InboundTargetsFragment newInstance(Function<JsonStructInboundTarget, Boolean> callback) {
        InboundTargetsFragment fragment = new InboundTargetsFragment();
        // Kept only in a field, not in the arguments, so a fragment re-created by the system has
        // null here; the row click handler covers that case.
        fragment.targetCallback = callback;

        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Fetching starts before the view exists; the recycler gets its adapter only when the
        // reply event reaches onEventMainThread.
        getInboundTargets();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_inbound_targets, container, false);

        // Must run before the recycler is used below, since it fills mInboundsTargetsRecycler.
        ButterKnife.inject(this, view);

        // setup layout manager to be linear
        LinearLayoutManager llm = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        // Without a layout manager the RecyclerView lays out no rows.
        mInboundsTargetsRecycler.setLayoutManager(llm);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Pairs with the inject in onCreateView; the recycler field is null until the view is
        // created again.
        ButterKnife.reset(this);
    }

    /**
     * Process the inbound target data.
     */
    public void onEventMainThread(BusEvent event) {
        // Runs before the tag check, so an event raised by another screen also closes this
        // screen's progress dialog.
        UIUtil.dismissProgressDialogFragment(progressDialog);

        if (!TAG.equals(event.getSourceTag())) {
            return;
        }

        switch (event.getResultType()) {
            // Only HTTP_INBOUNDTARGETS is acted on; other successful event types fall through
            // untouched.
            case OK:
                switch (event.getEventType()){
                    case HTTP_INBOUNDTARGETS: {
                        // get all of the available inbound targets
                        ArrayList<JsonStructInboundTarget> inboundTargets = WaiterApplication.getDataUtil().getInboundTargets();
                        // Each successful reply builds a fresh adapter that replaces the previous
                        // list.
                        InboundsTargetsDialogAdapter dialogAdapter = new InboundsTargetsDialogAdapter(inboundTargets);
                        // and push all of the gained datas into the recycler
                        mInboundsTargetsRecycler.setAdapter(dialogAdapter);
                        break;
                    }
                }
                break;
            case FAILURE:
                switch (event.getEventType()) {
                    case HTTP_INBOUNDTARGETS: {
                        // prepare retry targets list
                        if (event.getResponse() == null || !BelsarelErrorDialog.HandleV3Error(getActivity(), getFragmentManager(), (Integer) event.getResponse(), "")) {
                            // Reached when the response is null, or when HandleV3Error, given the
                            // Integer code, returns false; for a null response HandleV3Error is
                            // not called at all.
                            UIUtil.showDialog(getContext(), getActivity().getSupportFragmentManager(),
                                    DialogEnum.ERROR, false,
                                    getString(R.string.error),
                                    getString(R.string.toast_inboundtargets),
                                    getString(R.string.retry),
                                    getString(R.string.cancel))
                                    .setSimpleDialogListener(new ISimpleDialogListener() {
                                        // Retry runs the same request again through
                                        // reloadInboundTargets, so a new progress dialog and a new
                                        // event follow.
                                        @Override
                                        public void onPositiveButtonClicked(int requestCode) {
                                            // retry inbound targets list
                                            reloadInboundTargets(InboundTargetsFragment.this);
                                        }

                                        // Cancel and the neutral button do nothing and leave the
                                        // list as it is.
                                        @Override
                                        public void onNegativeButtonClicked(int requestCode) {
                                        }

                                        @Override
                                        public void onNeutralButtonClicked(int requestCode) {
                                        }
                                    });
                        }
                        break;
                    }
                }
                break;
            // Carries a JsonStructBase and goes to HandleV1Error, which is shown through the child
            // fragment manager, unlike the retry dialog, which uses the activity's manager.
            case HASKLINNGERROR:
                JsonStructBase response = (JsonStructBase) event.getResponse();
                BelsarelErrorDialog.HandleV1Error(getActivity(), getChildFragmentManager(), response);
                break;
        }
    }

    @Override
    public void onPause() {
        // Unregistered while paused, so replies arriving then are not delivered to this fragment.
        EventBusHelper.UnregisterDefault(this);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered only from here on; a reply must arrive after this to fill the list.
        EventBusHelper.RegisterDefault(this);
    }

    @Override
    public void onFragmentComeToVisible() {
        // Reports this screen under the name InboundTargets.
        AnalyticsHelper.ReportAppView("InboundTargets");
    }

    /**
     * Closes this fragment by its TAG through the hosting activity.
     */
    private void closeFragment() {
        ((BaseFragmentActivity) getActivity()).closeFragment(InboundTargetsFragment.TAG);
    }

    /**
     * Static entry that the adapter's row click uses with its outer fragment.
     */
    public static void closeTargetsFragment(InboundTargetsFragment inboundTargetsFragment) {
        inboundTargetsFragment.closeFragment();
    }

    /**
     * Recycler adapter of the inbound targets list.
     *
     */
    public class InboundsTargetsDialogAdapter extends RecyclerView.Adapter<InboundsTargetsDialogAdapter.ViewHolder> {
        /**
         * The adapter keeps the reference it was given; getItemCount and onBindViewHolder read
         * that same list.
         */
        private ArrayList<JsonStructInboundTarget> inboundTargets;

        /**
         * View holder of one inbound target row.
         *
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            @InjectView(R.id.Inbound_Target_TV)
            TextViewPlus InboundTargetTv;

            @InjectView(R.id.llOrderSplit)
            LinearLayout llOrderSplit;

            public ViewHolder(View itemView) {
                super(itemView);

                // Fills both row fields through the generated injector before any bind uses them.
                ButterKnife.inject(this, itemView);
            }
        }

        /**
         * Store the targets and notify the list.
         */
        public InboundsTargetsDialogAdapter(ArrayList<JsonStructInboundTarget> inboundTargets) {
            this.inboundTargets = inboundTargets;

            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public InboundsTargetsDialogAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_inbound_target, parent, false);
            return new ViewHolder(v);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            String name = inboundTargets.get(position).getName();

            // The same item as the name above, captured as final for the click listener.
            final JsonStructInboundTarget target = inboundTargets.get(position);

            // display text from the specified location in the data set
            holder.InboundTargetTv.setText(name);

            // if one of the targets is selected: pass it to the callback and close the list
            holder.InboundTargetTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A re-created list has no callback, so the message screen is looked up by its
                    // tag in the outer fragment's manager and its callback is stored here for
                    // later taps; that screen must be present under InboundMessageFragment.TAG.
                    if (targetCallback == null) {
                        targetCallback = ((InboundMessageFragment) getOuterFragment().getFragmentManager()
                                .findFragmentByTag(InboundMessageFragment.TAG)).inboundTargetCallback;
                    }
                    // The message screen's callback stores the target, shows its name on the
                    // target button and clears lastTargetIsValid; the returned Boolean is ignored.
                    targetCallback.apply(target);

                    // Closes only after the callback, so the message screen already holds the
                    // chosen target.
                    closeTargetsFragment(getOuterFragment());
                }
            });

            // If the theme matches neither case, 0 stays and the strip becomes fully transparent.
            int color = 0;

            // separator color depends on the selected theme
            switch (AppConf.getTheme()) {
                case Constant.THEME_DARK: {
                    color = holder.itemView.getContext().getResources().getColor(R.color.purple_lighter);
                    break;
                }
                case Constant.THEME_LIGHT: {
                    color = holder.itemView.getContext().getResources().getColor(R.color.order_item_separator_light);
                    break;
                }
            }

            holder.llOrderSplit.setBackgroundColor(color);
        }

        /**
         * Get the entire inbound targets list count.
         */
        @Override
        public int getItemCount() {
            // The row count is the size of the list given to the constructor.
            return inboundTargets.size();
        }

        /**
         * Returns the enclosing fragment instance, which the click listener needs for the tag
         * lookup and for closing.
         */
        private InboundTargetsFragment getOuterFragment(){
            return InboundTargetsFragment.this;
        }
    }

    /**
     * Static entry that the retry dialog uses to request the targets again.
     */
    public static void reloadInboundTargets(InboundTargetsFragment inboundTargetsFragment) {
        inboundTargetsFragment.getInboundTargets();
    }
}
