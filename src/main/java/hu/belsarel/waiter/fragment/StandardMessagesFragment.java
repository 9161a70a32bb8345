/*
 * Shows a list of standard messages fetched from the server, hands the tapped message's text to a
 * callback, then closes itself. Attaching starts the request and shows a progress dialog. The
 * answer arrives as a bus event, handled here while the fragment is registered on the default bus,
 * from onResume until onPause. A successful event builds the row adapter from the list cached in
 * the application's data store, not from the event itself, while a failure offers a retry that
 * repeats the request. Each row binds its text, its tap handler and a separator tinted by the
 * current theme.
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
import eu.inmite.android.lib.dialogs.SimpleDialogFragment;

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
import hu.belsarel.waiter.net.jsonstruct.response.JsonStructStandardInboundMessage;
import hu.belsarel.waiter.utils.AppConf;
import hu.belsarel.waiter.utils.Constant;
import hu.belsarel.waiter.utils.UIUtil;
import hu.belsarel.waiter.widget.TextViewPlus;

import java.util.ArrayList;

public class StandardMessagesFragment extends BaseFragment {

    /**
     * Passed as the source tag of the request and checked on each event, and also used to close
     * this fragment through the host.
     */
    public static final String TAG = "fragment.StandardMessagesFragment";

    @InjectView(R.id.Standard_Messages_Recycler)
    RecyclerView mStandardMessagesRecycler;

    private HttpManager httpManager;
    /**
     * Public and set by newInstance; when still null at tap time, the row handler fills it from
     * the inbound message fragment.
     */
    public Function<String, Boolean> messageCallback;
    /**
     * Kept so the event handler can dismiss the spinner that getStandardMessages opened.
     */
    private DialogFragment progressDialog;

    /**
     * The callback is held only in a field, not in the arguments Bundle. A fragment the system
     * recreates with its no-arg constructor therefore takes the message screen's callback when a
     * row is tapped.
     */
    public static StandardMessagesFragment newInstance(Function<String, Boolean> callback) {
        StandardMessagesFragment fragment = new StandardMessagesFragment();
        fragment.messageCallback = callback;
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The request starts on attach, before any view exists; the list is only filled in when
        // the result event arrives.
        getStandardMessages();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_standard_inbound_messages, container, false);
        ButterKnife.inject(this, v);

        // Only the layout manager is set here; the adapter is attached later, when the messages
        // arrive.
        mStandardMessagesRecycler.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));

        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the injected recycler so the destroyed view is not kept.
        ButterKnife.reset(this);
    }

    /**
     * Asks the host activity to remove the fragment registered under TAG; the host must be a
     * BaseFragmentActivity.
     */
    private void closeFragment() {
        ((BaseFragmentActivity) getActivity())
                .closeFragment(TAG);
    }

    /**
     * The manager is taken from the host activity once and then reused. The host must be a
     * BaseFragmentActivity or the cast throws. The progress dialog is shown and the request sent
     * only when a manager was found.
     */
    private void getStandardMessages() {
        if (httpManager == null) {
            httpManager = ((BaseFragmentActivity) getActivity()).getHttpManager();
        }

        if (httpManager != null) {
            progressDialog = UIUtil.showProgressDialogFragment(getContext(), getChildFragmentManager(), WaiterApplication.getContext().getString(R.string.progress_getstandardmessages));
            httpManager.standardInboundMessages(TAG);
        }
    }

    public void onEventMainThread(BusEvent event) {
        // Dismissed before the tag check, so any event this handler receives closes the spinner.
        UIUtil.dismissProgressDialogFragment(progressDialog);

        // Events from requests sent with another tag fall through untouched.
        if (TAG.equals(event.getSourceTag())) {
            switch (event.getResultType()) {
                case OK:
                    switch (event.getEventType()) {
                        case HTTP_STANDARD_INBOUND_MESSAGES:
                            // The list is read from the application's data store rather than from
                            // the event; a fresh adapter replaces any earlier one.
                            final ArrayList<JsonStructStandardInboundMessage> standardMessages = WaiterApplication.getDataUtil().getStandardInboundMessages();
                            StandardMessagesDialogAdapter adapter = new StandardMessagesDialogAdapter(standardMessages);
                            mStandardMessagesRecycler.setAdapter(adapter);
                            break;
                    }

                    break;
                case FAILURE:
                    switch (event.getEventType()) {
                        case HTTP_STANDARD_INBOUND_MESSAGES:
                            // A non-null response here is cast to an Integer error code; when the
                            // V3 handler reports it handled, the break leaves the inner switch and
                            // the generic retry dialog is skipped.
                            if (event.getResponse() != null) {
                                if (BelsarelErrorDialog.HandleV3Error(getActivity(), getFragmentManager(), ((Integer) event.getResponse()).intValue(), "")) {
                                    break;
                                }
                            }
                            // Without a handled code, an error dialog offers retry and cancel;
                            // only retry acts, by re-sending the request and showing a new
                            // spinner.
                            SimpleDialogFragment dialog = UIUtil.showDialog(getContext(), getActivity().getSupportFragmentManager(), DialogEnum.ERROR, false, getString(R.string.error), getString(R.string.toast_standardmessages), getString(R.string.retry), getString(R.string.cancel));
                            dialog.setSimpleDialogListener(new ISimpleDialogListener() {

                                @Override
                                public void onNeutralButtonClicked(int requestCode) {

                                }

                                @Override
                                public void onPositiveButtonClicked(int requestCode) {
                                    getStandardMessages();
                                }

                                @Override
                                public void onNegativeButtonClicked(int requestCode) {

                                }
                            });

                            break;
                    }
                    break;
                case HASKLINNGERROR:
                    // For this result type the response is a base JSON structure, handed whole to
                    // the V1 error handler; this case does not look at the event type.
                    final JsonStructBase response = (JsonStructBase) event.getResponse();

                    BelsarelErrorDialog.HandleV1Error(getActivity(), getChildFragmentManager(), response);
                    break;
            }
        }
    }

    @Override
    public void onFragmentComeToVisible() {
        AnalyticsHelper.ReportAppView("StandardMessages");
    }

    @Override
    public void onPause() {
        // Unregistering on pause pairs with registering on resume, so this handler is off the bus
        // whenever the fragment is paused.
        EventBusHelper.UnregisterDefault(this);

        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        EventBusHelper.RegisterDefault(this);
    }

    public class StandardMessagesDialogAdapter extends RecyclerView.Adapter<StandardMessagesDialogAdapter.ViewHolder> {

        /**
         * Held by reference; the adapter never copies or changes the list.
         */
        private ArrayList<JsonStructStandardInboundMessage> standardMessages;

        public StandardMessagesDialogAdapter(ArrayList<JsonStructStandardInboundMessage> standardMessages) {
            this.standardMessages = standardMessages;
            this.notifyDataSetChanged();
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // The message text is captured for the click handler below, which is rebuilt on every
            // bind.
            String message = standardMessages.get(position).getText();
            holder.standardMessageTv.setText(message);
            holder.standardMessageTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The lookup casts whatever fragment carries the inbound message tag in this
                    // manager; the result is stored, so later taps skip the lookup.
                    if (messageCallback == null) {
                        messageCallback = ((InboundMessageFragment) getFragmentManager()
                                .findFragmentByTag(InboundMessageFragment.TAG)).standardMessageCallback;
                    }
                    // The callback's Boolean result is ignored; the fragment closes after every
                    // tap.
                    messageCallback.apply(message);
                    StandardMessagesFragment.this.closeFragment();
                }
            });

            // Stays fully transparent when the theme is neither dark nor light.
            int color = 0x00000000;
            switch (AppConf.getTheme()) {
                case Constant.THEME_DARK:
                    color = holder.itemView.getContext().getResources().getColor(R.color.purple_lighter);
                    break;
                case Constant.THEME_LIGHT:
                    color = holder.itemView.getContext().getResources().getColor(R.color.order_item_separator_light);
                    break;
                default:
                    break;
            }
            holder.llOrderSplit.setBackgroundColor(color);
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
            View view = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.item_standard_message, viewGroup, false);

            return new ViewHolder(view);
        }

        @Override
        public int getItemCount() {
            return standardMessages.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            @InjectView(R.id.Standard_Message_TV)
            TextViewPlus standardMessageTv;
            @InjectView(R.id.llOrderSplit)
            LinearLayout llOrderSplit;

            public ViewHolder(View itemView) {
                super(itemView);

                // Fields are injected before use, so the selection call below finds the text view.
                ButterKnife.inject(this, itemView);
                standardMessageTv.setSelected(true);
            }
        }
    }
}
