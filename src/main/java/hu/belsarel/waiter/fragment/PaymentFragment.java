/*
 * Shows the table (and party, if any) being paid for, lets the waiter pick cash or card, sends the
 * payment over HTTP and reacts to the result posted on the event bus. newInstance puts the
 * GroupItem in the arguments. onCreateView binds the views, reads the item back, wires the buttons
 * and calls initUI. Choosing a method enables the send button. Sending shows a progress dialog and
 * calls HttpManager.sendPayment with TAG as source. onEventMainThread receives events only between
 * onResume and onPause; it closes this screen on success or offers a retry on failure.
 */
package hu.belsarel.waiter.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
import hu.belsarel.waiter.enums.PaymentEnum;
import hu.belsarel.waiter.event.BusEvent;
import hu.belsarel.waiter.helpers.AnalyticsHelper;
import hu.belsarel.waiter.helpers.EventBusHelper;
import hu.belsarel.waiter.net.HttpManager;
import hu.belsarel.waiter.net.jsonstruct.response.JsonStructBase;
import hu.belsarel.waiter.pojo.GroupItem;
import hu.belsarel.waiter.utils.AppConf;
import hu.belsarel.waiter.utils.UIUtil;
import hu.belsarel.waiter.widget.ButtonPlus;

public class PaymentFragment extends BaseFragment {
    public static final String TAG = "fragment.PaymentFragment";
    /**
     * Key under which newInstance stores the GroupItem and onCreateView reads it back.
     */
    private static final String BUNDLE_GROUPITEM = "BundleItem";

    private HttpManager httpManager;
    private GroupItem mGroupItem;
    /**
     * selectCash and selectCard toggle this value, and they enable the send button exactly when it
     * is not PAYMENT_EMPTY.
     */
    private PaymentEnum mPaymentType = PaymentEnum.PAYMENT_EMPTY;
    /**
     * Kept so onEventMainThread can dismiss it; each send replaces it.
     */
    private DialogFragment progressDialog;

    @InjectView(R.id.tvTableId)
    TextView mTableId;
    @InjectView(R.id.bpCash)
    ButtonPlus mCashBP;
    @InjectView(R.id.bpCard)
    ButtonPlus mCardBP;
    @InjectView(R.id.bpSend)
    ButtonPlus mSendingBP;

    /**
     * groupItem travels in the arguments, so it survives re-creation. initUI reads it right away,
     * so it must be non-null.
     */
    public static PaymentFragment newInstance(GroupItem groupItem) {
        PaymentFragment f = new PaymentFragment();
        Bundle args = new Bundle();
        args.putParcelable(BUNDLE_GROUPITEM, groupItem);
        f.setArguments(args);
        return f;
    }

    /**
     * Takes the HttpManager lazily from the host activity, which must be a BaseFragmentActivity or
     * the cast throws. If the activity gives null, no dialog is shown and nothing is sent. A
     * NumberFormatException thrown inside is caught and ignored.
     */
    private void sendPayment() {
        try {
            if (httpManager == null)
                httpManager = ((BaseFragmentActivity) getActivity()).getHttpManager();

            if (httpManager != null) {
                progressDialog = UIUtil.showProgressDialogFragment(getContext(), getChildFragmentManager(), WaiterApplication.getContext().getString(R.string.toast_payment_inprogress));
                // TAG is passed as the source, so onEventMainThread can match the result back to
                // this fragment.
                httpManager.sendPayment(TAG, mGroupItem.getTableId(), mGroupItem.getPartyId(), mPaymentType);
            }
        } catch (NumberFormatException nfe) {
        }
    }

    /**
     * Shared entry point for the send button and the retry dialog; it simply calls sendPayment on
     * the given fragment.
     */
    public static void submitPayment(PaymentFragment fragment) {
        fragment.sendPayment();
    }

    public void initUI() {
        // Example: table "5" with party "2" shows "5/2"; with a null party it shows just "5".
        String tableName = mGroupItem.getPartyId() == null ? mGroupItem.getTableId() : mGroupItem.getTableId() + "/" + mGroupItem.getPartyId();

        mTableId.setText(tableName);
        mCashBP.setText(R.string.payment_cash);
        mCardBP.setText(R.string.payment_card);
        // Sending stays off until a payment method is chosen.
        mSendingBP.setEnabled(false);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_payment, container, false);
        // The views must be bound before the listeners below and initUI touch them.
        ButterKnife.inject(this, v);
        // getArguments() is null if the fragment was not made through newInstance, and this line
        // then throws.
        mGroupItem = getArguments().getParcelable(BUNDLE_GROUPITEM);

        mSendingBP.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitPayment(PaymentFragment.this);
            }
        });

        mCashBP.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectCash();
            }
        });

        mCardBP.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectCard();
            }
        });
        initUI();
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.reset(this);
    }

    public void onEventMainThread(BusEvent event) {
        // The dialog is dismissed for every event, even ones from other sources, because this runs
        // before the tag check.
        UIUtil.dismissProgressDialogFragment(progressDialog);
        if (!TAG.equals(event.getSourceTag()))
            return;

        switch (event.getResultType()) {
            case OK:
                switch (event.getEventType()) {
                    case HTTP_SENDPAYMENT:
                        // On success it closes the options screen and this one. If auto table list
                        // is on, the activity must also be a MainFragmentActivity for the cast
                        // below.
                        Toast.makeText(getContext(), getString(R.string.toast_payment_success), Toast.LENGTH_SHORT).show();
                        ((BaseFragmentActivity) getActivity()).closeFragment("fragment.OptionsFragment");
                        ((BaseFragmentActivity) getActivity()).closeFragment(TAG);
                        if (AppConf.isAutoShowTableListEnabled()) {
                            ((MainFragmentActivity) getActivity()).onMainTablesNewItemClick();
                        }
                        break;
                }
                break;
            case HASKLINNGERROR:
                // For this result type the response must be a JsonStructBase, or the cast throws.
                JsonStructBase base = (JsonStructBase) event.getResponse();
                BelsarelErrorDialog.HandleV1Error(getActivity(), getChildFragmentManager(), base);
                break;
            case FAILURE:
                switch (event.getEventType()) {
                    case HTTP_SENDPAYMENT:
                        // A non-null response is cast to an Integer code. If HandleV3Error returns
                        // true, the generic retry dialog is skipped. A null response always leads
                        // to the retry dialog.
                        boolean hasValidationError = event.getResponse() != null && BelsarelErrorDialog
                                .HandleV3Error(getActivity(), getFragmentManager(), (Integer) event.getResponse(), "");
                        if (!hasValidationError) {
                            UIUtil.showDialog(getContext(), getActivity().getSupportFragmentManager(),
                                    DialogEnum.ERROR, false, getString(R.string.error),
                                    getString(R.string.toast_payment_failed),
                                    getString(R.string.retry), getString(R.string.cancel)
                            ).setSimpleDialogListener(new ISimpleDialogListener() {
                                @Override
                                public void onPositiveButtonClicked(int requestCode) {
                                    // Retry resends with whatever mPaymentType is current at that
                                    // moment.
                                    submitPayment(PaymentFragment.this);
                                }

                                @Override
                                public void onNeutralButtonClicked(int requestCode) {
                                }

                                @Override
                                public void onNegativeButtonClicked(int requestCode) {
                                }
                            });
                        }
                        break;
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onFragmentComeToVisible() {
        AnalyticsHelper.ReportAppView("Payment");
    }

    @Override
    public void onPause() {
        // Unregistering here, paired with registering in onResume, means results reach this
        // fragment only while it is resumed.
        EventBusHelper.UnregisterDefault(this);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        EventBusHelper.RegisterDefault(this);
    }

    public void selectCard() {
        // Tapping card again clears the choice and disables sending. Otherwise card is marked
        // checked, the cash label is reset and sending is enabled.
        if (mPaymentType == PaymentEnum.PAYMENT_CARD) {
            mCardBP.setText(R.string.payment_card);
            mPaymentType = PaymentEnum.PAYMENT_EMPTY;
            mSendingBP.setEnabled(false);
        } else {
            mCashBP.setText(R.string.payment_cash);
            mCardBP.setText(R.string.payment_card_checked);
            mPaymentType = PaymentEnum.PAYMENT_CARD;
            mSendingBP.setEnabled(true);
        }
    }

    public void selectCash() {
        // Mirrors selectCard: a repeated tap clears cash; otherwise cash is checked and card is
        // unchecked.
        if (mPaymentType == PaymentEnum.PAYMENT_CASH) {
            mCashBP.setText(R.string.payment_cash);
            mPaymentType = PaymentEnum.PAYMENT_EMPTY;
            mSendingBP.setEnabled(false);
        } else {
            mCardBP.setText(R.string.payment_card);
            mCashBP.setText(R.string.payment_cash_checked);
            mPaymentType = PaymentEnum.PAYMENT_CASH;
            mSendingBP.setEnabled(true);
        }
    }
}
