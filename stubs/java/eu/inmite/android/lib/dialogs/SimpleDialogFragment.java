// Stand-in for the styled-dialogs library's SimpleDialogFragment (eu.inmite.android.lib.dialogs),
// on androidx DialogFragment. It has only what this app uses: a title, a message and up to three
// buttons, built in onCreateView on a plain Dialog without a window title, so a subclass that
// overrides onCreateView (KeyboardDialogFragment) replaces the whole content.
package eu.inmite.android.lib.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

public class SimpleDialogFragment extends DialogFragment {

    private static final String ARG_TITLE = "title";
    private static final String ARG_MESSAGE = "message";
    private static final String ARG_POSITIVE = "positiveText";
    private static final String ARG_NEGATIVE = "negativeText";
    private static final String ARG_NEUTRAL = "neutralText";

    /**
     * When false, the positive button leaves the dialog open and the listener closes it. Negative
     * and neutral always close it.
     */
    protected boolean dismissOnPress = true;

    // Read when a button is clicked, because callers set it after the dialog is shown. It is not
    // kept across recreation.
    private ISimpleDialogListener listener;

    public SimpleDialogFragment() {
    }

    /**
     * The texts go into the arguments. A null title or message leaves that text out, and a null
     * button text leaves that button out.
     */
    public static SimpleDialogFragment newInstance(String title, String message, String positiveText,
                                                   String negativeText, String neutralText) {
        SimpleDialogFragment fragment = new SimpleDialogFragment();
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);
        args.putString(ARG_MESSAGE, message);
        args.putString(ARG_POSITIVE, positiveText);
        args.putString(ARG_NEGATIVE, negativeText);
        args.putString(ARG_NEUTRAL, neutralText);
        fragment.setArguments(args);
        return fragment;
    }

    public void setSimpleDialogListener(ISimpleDialogListener listener) {
        this.listener = listener;
    }

    public void setDismissOnPress(boolean dismissOnPress) {
        this.dismissOnPress = dismissOnPress;
    }

    /**
     * This dialog has no input field; KeyboardDialogFragment overrides both.
     */
    public String getEditTextContent() {
        return null;
    }

    public EditText getEditTextField() {
        return null;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The title is part of the content view.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding / 2);

        String title = args.getString(ARG_TITLE);
        if (title != null) {
            TextView titleView = new TextView(context);
            titleView.setText(title);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            titleView.setTypeface(Typeface.DEFAULT_BOLD);
            titleView.setPadding(0, 0, 0, padding / 2);
            root.addView(titleView);
        }

        String message = args.getString(ARG_MESSAGE);
        if (message != null) {
            TextView messageView = new TextView(context);
            messageView.setText(message);
            messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            messageView.setPadding(0, 0, 0, padding / 2);
            root.addView(messageView);
        }

        // One row where the buttons fit in the dialog's width, else one under the other.
        LinearLayout buttons = new LinearLayout(context) {
            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                setOrientation(HORIZONTAL);
                super.onMeasure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), heightMeasureSpec);
                if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED
                        && getMeasuredWidth() > MeasureSpec.getSize(widthMeasureSpec)) {
                    setOrientation(VERTICAL);
                }
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        };
        buttons.setGravity(Gravity.END);
        addButton(buttons, args.getString(ARG_NEUTRAL), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a listener set through setSimpleDialogListener hears about clicks in this
                // stub, and the request code it gets is always 0. The styled-dialogs library looks
                // for the listener on the target fragment or the activity, and passes the request
                // code the dialog was built with.
                if (listener != null) {
                    listener.onNeutralButtonClicked(0);
                }
                dismiss();
            }
        });
        addButton(buttons, args.getString(ARG_NEGATIVE), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onNegativeButtonClicked(0);
                }
                dismiss();
            }
        });
        addButton(buttons, args.getString(ARG_POSITIVE), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onPositiveButtonClicked(0);
                }
                if (dismissOnPress) {
                    dismiss();
                }
            }
        });
        root.addView(buttons);

        return root;
    }

    private static void addButton(LinearLayout row, String text, View.OnClickListener onClick) {
        if (text == null) {
            return;
        }
        Button button = new Button(row.getContext());
        button.setText(text);
        button.setOnClickListener(onClick);
        row.addView(button);
    }
}
