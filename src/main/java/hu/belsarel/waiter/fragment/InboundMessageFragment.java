package hu.belsarel.waiter.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.arch.core.util.Function;
import androidx.fragment.app.DialogFragment;

import butterknife.ButterKnife;
import butterknife.InjectView;

import eu.inmite.android.lib.dialogs.ISimpleDialogListener;

import hu.belsarel.waiter.R;
import hu.belsarel.waiter.WaiterApplication;
import hu.belsarel.waiter.activity.BaseFragmentActivity;
import hu.belsarel.waiter.activity.MainFragmentActivity;
import hu.belsarel.waiter.dialog.BelsarelErrorDialog;
import hu.belsarel.waiter.enums.DialogEnum;
import hu.belsarel.waiter.event.BusEvent;
import hu.belsarel.waiter.helpers.AnalyticsHelper;
import hu.belsarel.waiter.helpers.EventBusHelper;
import hu.belsarel.waiter.net.HttpManager;
import hu.belsarel.waiter.net.jsonstruct.response.JsonStructBase;
import hu.belsarel.waiter.net.jsonstruct.response.JsonStructInboundTarget;
import hu.belsarel.waiter.pojo.GroupItem;
import hu.belsarel.waiter.utils.AppConf;
import hu.belsarel.waiter.utils.UIUtil;
import hu.belsarel.waiter.widget.ButtonPlus;
import hu.belsarel.waiter.widget.EditTextPlus;

import java.util.ArrayList;

/**
 * Inbound message screen class.
 *
 */
public class InboundMessageFragment extends BaseFragment {
    /**
     * Used as the source tag of this screen's HTTP calls, to filter bus events, and to close this
     * screen after a successful send.
     */
    public static final String TAG = "fragment.InboundMessageFragment";

    @InjectView(R.id.Standard_Messages_BP)
    ButtonPlus mStandardMessagesBP;

    @InjectView(R.id.Message_Target_BP)
    ButtonPlus mMessageTargetBP;

    @InjectView(R.id.Message_ET)
    EditTextPlus mMessageET;

    @InjectView(R.id.Send_Message_BP)
    ButtonPlus mSendMessageBP;

    /**
     * Read from the arguments that newInstance sets. It supplies the table and party ids sent with
     * the message.
     */
    private GroupItem mGroupItem;
    private static final String BUNDLE_GROUPITEM = "BundleItem";
    /**
     * Target picked in the target list. It stays null until the user picks one there.
     */
    private JsonStructInboundTarget mTarget;
    private DialogFragment progressDialog;
    private HttpManager httpManager;
    /**
     * Code sent with the message. It is loaded from AppConf when targets arrive, or taken from
     * mTarget at send time.
     */
    private String lastTargetCode;
    private String lastTargetName = "";
    /**
     * True only when the saved code matched a loaded target. Picking a target in the list clears
     * it, so the picked one is used instead.
     */
    private boolean lastTargetIsValid = false;

    /**
     * The callbacks are kept in fields and handed to the opened list screens; a list screen that
     * the system re-created takes them from here. Their Boolean result is always null.
     */
    public Function<String, Boolean> standardMessageCallback;
    public Function<JsonStructInboundTarget, Boolean> inboundTargetCallback;

    /**
     * Prepare the inbound message class instance.
     */
    public static InboundMessageFragment newInstance(GroupItem groupItem) {
        // The group item travels in the arguments, so it survives re-creation.
        InboundMessageFragment fragment = new InboundMessageFragment();
        Bundle args = new Bundle();
        args.putParcelable(BUNDLE_GROUPITEM, groupItem);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Get all available inbound targets from the backend.
     */
    private void getInboundTargets() {
        // get the main activity's http manager
        if (httpManager == null) {
            // Assumes the host activity is a BaseFragmentActivity.
            httpManager = ((BaseFragmentActivity) getActivity()).getHttpManager();
        }

        // show progress dialog and ask, only if we have a valid http manager (a re-created screen
        // is attached before the activity has one)
        if (httpManager != null) {
            progressDialog = UIUtil.showProgressDialogFragment(getContext(), getChildFragmentManager(),
                    WaiterApplication.getContext().getString(R.string.progress_getinboundtargets));
            // The result arrives later on the event bus as HTTP_INBOUNDTARGETS tagged with TAG.
            httpManager.inboundTargets(TAG);
        }
    }

    /**
     * Send the inbound message to the backend.
     */
    private void sendMessage() {
        // get inbound message
        String message = mMessageET.getText().toString();

        // if the message field is empty, notify the user about the error by displaying a toast.
        if (message.isEmpty()) {
            // Only a zero-length text is rejected; text of only spaces is sent.
            Toast.makeText(getContext(), getString(R.string.toast_empty_message), Toast.LENGTH_SHORT).show();
        }
        // if the user was not select the inbound target yet, notify the user about the error by displaying another toast.
        else if ((mTarget == null) && (!lastTargetIsValid)) {
            // Sending needs either a target picked on this screen or a saved target that matched
            // the loaded list.
            Toast.makeText(getContext(), getString(R.string.toast_select_inbound_target), Toast.LENGTH_SHORT).show();
        } else {
            // prepare to send inbound message
            try {
                // get again the main activity's http manager
                if (httpManager == null) {
                    httpManager = ((BaseFragmentActivity) getActivity()).getHttpManager();
                }

                // show progress dialog only, if we have a valid http manager
                if (httpManager != null) {
                    progressDialog = UIUtil.showProgressDialogFragment(getContext(), getChildFragmentManager(),
                            WaiterApplication.getContext().getString(R.string.progress_sendinboundmessage));
                }

                // if we do not get the last target from the settings, we must get it now from the target variable
                if (!lastTargetIsValid) {
                    // get the target code from the selected target and remember it
                    lastTargetCode = mTarget.getCode();
                    // Saving the code lets the next visit preselect this target once the target
                    // list loads.
                    AppConf.setLastTarget(lastTargetCode);
                }

                // send the inbound message to the backend, with a valid http manager only
                if (httpManager != null)
                    httpManager.sendInboundMessage(TAG, mGroupItem.getTableId(), mGroupItem.getPartyId(), lastTargetCode, message);
            } catch (NumberFormatException e) {

            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Targets are requested on attach, before the view exists. The answer is only delivered
        // while the fragment is registered on the bus, from onResume on.
        getInboundTargets();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_inbound_message, container, false);
        mGroupItem = getArguments().getParcelable(BUNDLE_GROUPITEM);

        // Binds the annotated fields to the views. Until this runs, those fields are null.
        ButterKnife.inject(this, view);

        // Called by the standard messages screen with the chosen text. That text replaces the
        // whole message field. Made with the view, so that a list screen re-created by the system
        // finds it here.
        standardMessageCallback = new Function<String, Boolean>() {
            @Override
            public Boolean apply(String message) {
                mMessageET.setText(message);

                return null;
            }
        };

        // if the standard messages button is pressed
        mStandardMessagesBP.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // open standard messages list
                ((BaseFragmentActivity) getActivity()).openFragment(
                        "fragment.StandardMessagesFragment", standardMessageCallback);
            }
        });

        inboundTargetCallback = new Function<JsonStructInboundTarget, Boolean>() {
            @Override
            public Boolean apply(JsonStructInboundTarget target) {
                // Picking a target clears the saved-target flag. sendMessage then sends and
                // stores the code of this target.
                mTarget = target;
                mMessageTargetBP.setText(mTarget.getName());
                lastTargetIsValid = false;

                return null;
            }
        };

        // if the message target button is pressed
        mMessageTargetBP.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // open target list
                ((BaseFragmentActivity) getActivity()).openFragment(
                        InboundTargetsFragment.TAG, inboundTargetCallback);
            }
        });

        // if the send message button is pressed
        mSendMessageBP.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // send inbound message
                sendMessage();
            }
        });

        // resize the layout when the keyboard is shown
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Nulls the bound view fields, so they are not used after the view is gone.
        ButterKnife.reset(this);
    }

    /**
     * Handle the HTTP results and belsarel errors of this fragment.
     */
    public void onEventMainThread(BusEvent event) {
        // Events raised by other screens are ignored, and leave this screen's progress dialog open.
        if (!TAG.equals(event.getSourceTag())) {
            return;
        }

        UIUtil.dismissProgressDialogFragment(progressDialog);

        switch (event.getResultType()) {
            case OK: {
                switch (event.getEventType()) {
                    case HTTP_INBOUNDTARGETS: {
                        // get all saved inbound targets from application and go through them
                        lastTargetCode = AppConf.getLastTarget();

                        // The loop has no break. If several targets share the code, the last name
                        // wins. A mismatch only leaves the flag unchanged and never clears it.
                        if (lastTargetCode != null) {
                            ArrayList<JsonStructInboundTarget> targets = WaiterApplication.getDataUtil().getInboundTargets();
                            if (targets.size() > 0) {
                                for (int i = 0; i < targets.size(); i++) {
                                    if (targets.get(i).getCode().equals(lastTargetCode)) {
                                        lastTargetName = targets.get(i).getName();
                                        lastTargetIsValid = true;
                                    }
                                }
                            }
                        }

                        if (lastTargetIsValid) {
                            // The button keeps its layout text when no saved target matched.
                            mMessageTargetBP.setText(lastTargetName);
                        }
                        break;
                    }

                    // Closes the options screen first, then this one, to get back to the main
                    // screen.
                    case HTTP_SENDINBOUNDMESSAGE: {
                        Toast.makeText(getContext(), getString(R.string.toast_send_inbound_message_success), Toast.LENGTH_SHORT).show();
                        // close all used fragments to jump back to main screen
                        ((BaseFragmentActivity) getActivity()).closeFragment("fragment.OptionsFragment");
                        ((BaseFragmentActivity) getActivity()).closeFragment(TAG);

                        // if auto show table list function is enabled
                        if (AppConf.isAutoShowTableListEnabled()) {
                            ((MainFragmentActivity) getActivity()).onMainTablesNewItemClick();
                        }
                        break;
                    }
                }//event type
                break;
            }
            case FAILURE: {

                switch (event.getEventType()) {
                    case HTTP_SENDINBOUNDMESSAGE: {
                        // prepare retry sending inbound message
                        if (event.getResponse() == null || !BelsarelErrorDialog.HandleV3Error(getActivity(), getFragmentManager(), (Integer) event.getResponse(), "")) {
                            UIUtil.showDialog(getContext(), getActivity().getSupportFragmentManager(),
                                    DialogEnum.ERROR, false,
                                    getString(R.string.error),
                                    getString(R.string.toast_send_inbound_message),
                                    getString(R.string.retry),
                                    getString(R.string.cancel))
                                    .setSimpleDialogListener(new ISimpleDialogListener() {
                                        @Override
                                        public void onPositiveButtonClicked(int requestCode) {
                                            // retry sending inbound message
                                            sendMessage();
                                        }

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
                    case HTTP_INBOUNDTARGETS: {
                        // prepare retry targets list
                        if (event.getResponse() == null || !BelsarelErrorDialog.HandleV3Error(getActivity(), getFragmentManager(), (Integer) event.getResponse(), "")) {
                            UIUtil.showDialog(getContext(), getActivity().getSupportFragmentManager(),
                                    DialogEnum.ERROR, false,
                                    getString(R.string.error),
                                    getString(R.string.toast_inboundtargets),
                                    getString(R.string.retry),
                                    getString(R.string.cancel))
                                    .setSimpleDialogListener(new ISimpleDialogListener() {
                                        @Override
                                        public void onPositiveButtonClicked(int requestCode) {
                                            // retry getting inbound targets
                                            getInboundTargets();
                                        }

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
                }//event type

                break;
            }
            case HASKLINNGERROR:
                // Here the response is cast to JsonStructBase, unlike the Integer used for
                // failures.
                JsonStructBase response = (JsonStructBase) event.getResponse();
                BelsarelErrorDialog.HandleV1Error(getActivity(), getChildFragmentManager(), response);
                break;
        }//event result type
    }

    @Override
    public void onPause() {
        // Unregistering in onPause means results that arrive while paused are never handled.
        EventBusHelper.UnregisterDefault(this);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered after super.onResume, so events reach this screen only while it is resumed.
        EventBusHelper.RegisterDefault(this);
    }

    @Override
    public void onFragmentComeToVisible() {
        AnalyticsHelper.ReportAppView("InboundMessage");
    }
}
