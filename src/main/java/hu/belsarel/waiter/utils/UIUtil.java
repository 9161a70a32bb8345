/*
 * Every dialog is added with a fragment transaction that allows state loss. Except for the
 * progress dialog, each is recorded as a weak reference in shownDialogs, so
 * dismissSimpleDialogFragment can close them all at once. The licence countdown lives in the
 * static counterRest, shared by the showing call, the window's tick, its OK button and
 * getRestDays; counterDialog names the one window allowed to count. The progress dialog is tracked
 * only by its caller, who must pass the returned instance back to dismissProgressDialogFragment.
 */
package hu.belsarel.waiter.utils;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import eu.inmite.android.lib.dialogs.SimpleDialogFragment;

import hu.belsarel.waiter.R;
import hu.belsarel.waiter.activity.MainFragmentActivity;
import hu.belsarel.waiter.enums.DialogEnum;
import hu.belsarel.waiter.fragment.KeyboardDialogFragment;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Creates and shows the app's dialogs: message dialogs, input dialogs, the progress dialog and the
 * licence counter window. The Context argument is used for resources only; every dialog is shown
 * through the FragmentManager passed in and returned already shown, so callers set the listener
 * afterwards.
 */
public final class UIUtil {

    /**
     * Every message dialog is added under this tag, so several dialogs can share it and the tag
     * does not identify any one of them.
     */
    private static final String SIMPLE_DIALOG_TAG = "SimpleDialogFragment";
    private static final String COUNTER_DIALOG_TAG = "CounterDialogFragment";

    // Dialogs closed by dismissSimpleDialogFragment (message, input and counter dialogs).
    private static final List<WeakReference<DialogFragment>> shownDialogs = new ArrayList<>();

    // Seconds the licence counter window still has to count down; 0 when nothing is pending. It
    // survives dismissSimpleDialogFragment, so getRestDays can hand it to the next activity.
    private static long counterRest = 0;
    /**
     * The counter window that may count and that a new call replaces. It is held weakly so a
     * closed window can be collected. A window's tick stops as soon as this reference points
     * elsewhere.
     */
    private static WeakReference<CounterDialogFragment> counterDialog = new WeakReference<>(null);

    private UIUtil() {
    }

    public static SimpleDialogFragment showDialog(Context context, FragmentManager fragmentManager, DialogEnum dialogType,
                                                  boolean cancelable, String title, String message, String positiveText) {
        // Single-button form: the negative and neutral buttons are left out.
        return showDialog(context, fragmentManager, dialogType, cancelable, title, message, positiveText, null, null);
    }

    /**
     * A null negativeText means there is no negative button.
     */
    public static SimpleDialogFragment showDialog(Context context, FragmentManager fragmentManager, DialogEnum dialogType,
                                                  boolean cancelable, String title, String message, String positiveText,
                                                  String negativeText) {
        return showDialog(context, fragmentManager, dialogType, cancelable, title, message, positiveText, negativeText, null);
    }

    /**
     * Buttons map by position: positive, negative, neutral. dialogType has no effect on the dialog.
     */
    public static SimpleDialogFragment showDialog(Context context, FragmentManager fragmentManager, DialogEnum dialogType,
                                                  boolean cancelable, String title, String message, String positiveText,
                                                  String negativeText, String neutralText) {
        // newInstance only builds the fragment and its arguments. The transaction below runs later
        // on the main looper, so the returned dialog has no view yet when this method returns.
        SimpleDialogFragment dialog = SimpleDialogFragment.newInstance(title, message, positiveText, negativeText, neutralText);
        dialog.setCancelable(cancelable);
        // Callers run from EventBus handlers too, so state loss is allowed.
        fragmentManager.beginTransaction().add(dialog, SIMPLE_DIALOG_TAG).commitAllowingStateLoss();
        // Recorded so dismissSimpleDialogFragment can close it. The weak reference does not keep a
        // dialog alive once the framework drops it.
        remember(dialog);
        return dialog;
    }

    /**
     * Input dialog; type is KeyboardDialogFragment's keyboard type (0 soft keyboard, 1 numeric with
     * "/", 2 numeric, 3 numeric that also hides the soft keyboard on OK).
     */
    public static SimpleDialogFragment showEditTextDialog(Context context, FragmentManager fragmentManager, int type,
                                                          String title, String message) {
        // newInstance receives fragmentManager and adds the dialog itself, so this method makes no
        // transaction and only records the dialog.
        KeyboardDialogFragment dialog = KeyboardDialogFragment.newInstance(fragmentManager, title, type, message,
                context.getString(R.string.ok), context.getString(R.string.cancel));
        remember(dialog);
        return dialog;
    }

    /**
     * Same as above with suggestions; entry 0 of the list is the header.
     */
    public static SimpleDialogFragment showEditTextDialog(Context context, FragmentManager fragmentManager, int type,
                                                          String title, String message, ArrayList<String> suggestions) {
        KeyboardDialogFragment dialog = KeyboardDialogFragment.newInstance(fragmentManager, title, type, message,
                context.getString(R.string.ok), context.getString(R.string.cancel), suggestions);
        remember(dialog);
        return dialog;
    }

    /**
     * Same as the first form, with the input field pre-filled with initialText.
     */
    public static SimpleDialogFragment showEditTextDialog(Context context, FragmentManager fragmentManager, int type,
                                                          String title, String message, String initialText) {
        // The plain form has already queued the dialog's transaction; the call below forces it to
        // run now.
        SimpleDialogFragment dialog = showEditTextDialog(context, fragmentManager, type, title, message);
        // The field exists only once the dialog's view is created.
        fragmentManager.executePendingTransactions();
        // If the view is still not built, or no text was given, the field stays empty instead of
        // failing.
        EditText field = dialog.getEditTextField();
        if (field != null && initialText != null) {
            field.setText(initialText);
            // Puts the cursor after the text: for "12" it lands at position 2, so typing appends
            // rather than inserting at the front.
            field.setSelection(field.length());
        }
        return dialog;
    }

    /**
     * Shows the blocking progress dialog under MainFragmentActivity.SISProgressDialogFragmentTAG,
     * which is looked up by that tag after recreation.
     */
    public static DialogFragment showProgressDialogFragment(Context context, FragmentManager fragmentManager, String message) {
        // Not passed to remember, so dismissSimpleDialogFragment leaves this dialog open.
        ProgressDialogFragment dialog = new ProgressDialogFragment();
        Bundle args = new Bundle();
        args.putString(ProgressDialogFragment.ARG_MESSAGE, message);
        dialog.setArguments(args);
        // Back and outside touches cannot close it; only dismissProgressDialogFragment or the
        // caller can.
        dialog.setCancelable(false);
        fragmentManager.beginTransaction().add(dialog, MainFragmentActivity.SISProgressDialogFragmentTAG).commitAllowingStateLoss();
        return dialog;
    }

    /**
     * Accepts null and dialogs that are already dismissed.
     */
    public static void dismissProgressDialogFragment(DialogFragment dialog) {
        dismissQuietly(dialog);
    }

    /**
     * Closes the message, input and counter dialogs shown here, before the activity's state is
     * saved, so none of them is restored. The counter's rest is kept for getRestDays.
     */
    public static void dismissSimpleDialogFragment() {
        // References whose dialog is already collected give null, which dismissQuietly skips.
        for (WeakReference<DialogFragment> reference : shownDialogs) {
            dismissQuietly(reference.get());
        }
        // The list is cleared even for dialogs that could not be dismissed because they had no
        // fragment manager, since those are not on screen anyway.
        shownDialogs.clear();
    }

    /**
     * The licence-expired window. days is negative: its magnitude is the number of seconds the
     * window counts down before its button can close it. The message already tells the expired
     * days, and the counter state that MainFragmentActivity stores from getRestDays is what is left
     * of this countdown, so a recreated activity shows the window again for the rest. It cannot be
     * cancelled by Back or an outside touch.
     */
    public static void showCounterDialogFragment(Context context, FragmentManager fragmentManager, String title,
                                                 String message, int days) {
        // Only one counter window at a time: an older one stops and closes.
        CounterDialogFragment previous = counterDialog.get();
        if (previous != null) {
            // Stopped before counterRest is reset below, so the old window's pending tick cannot
            // take a second off the new countdown.
            previous.stopCounting();
            dismissQuietly(previous);
        }
        // days -30 gives counterRest 30, a 30 s countdown. A days of 0 or more leaves counterRest
        // at 0 or below, so the OK button is enabled at once and no tick is ever posted.
        counterRest = -days;

        CounterDialogFragment dialog = new CounterDialogFragment();
        // The bundle comes from a SimpleDialogFragment.newInstance call carrying the title,
        // message and OK text with no other buttons, so the inherited view shows a one-button
        // message dialog. The throwaway instance itself is never added.
        dialog.setArguments(SimpleDialogFragment.newInstance(title, message, context.getString(R.string.ok), null, null)
                .getArguments());
        dialog.setCancelable(false);
        // Set before the window's view exists, so a tick or a later call already sees this window.
        // onCreateView sets it again after recreation.
        counterDialog = new WeakReference<>(dialog);
        fragmentManager.beginTransaction().add(dialog, COUNTER_DIALOG_TAG).commitAllowingStateLoss();
        // Also recorded, so dismissSimpleDialogFragment closes this window while counterRest keeps
        // the seconds still to count.
        remember(dialog);
    }

    /**
     * 1 (AppConf's "unset" counter state) when no counter is pending, otherwise the seconds the
     * counter window still has to count. Because 1 means unset, a last second is given as 2.
     */
    public static long getRestDays() {
        // A countdown that finished (0), or a window opened with non-negative days (counterRest
        // below 0), both report 1.
        if (counterRest <= 0) {
            return 1;
        }
        return Math.max(counterRest, 2);
    }

    private static void remember(DialogFragment dialog) {
        // Walks backward so that removing an entry does not shift entries not yet checked. Cleared
        // references are pruned on every add, so the list grows only with dialogs still reachable.
        for (int i = shownDialogs.size() - 1; i >= 0; i--) {
            if (shownDialogs.get(i).get() == null) {
                shownDialogs.remove(i);
            }
        }
        shownDialogs.add(new WeakReference<>(dialog));
    }

    // A dialog without a fragment manager was never shown or is already removed.
    @SuppressWarnings("deprecation")
    private static void dismissQuietly(DialogFragment dialog) {
        if (dialog != null && dialog.getFragmentManager() != null) {
            // Allowing state loss lets this run after onSaveInstanceState without an exception.
            dialog.dismissAllowingStateLoss();
        }
    }

    /**
     * The "please wait" dialog: a spinner and the message, built in onCreateView so that
     * isVisible() tells whether it is on screen (LoginFragmentActivity checks it). The message is in
     * the arguments so the framework can recreate it.
     */
    public static class ProgressDialogFragment extends SimpleDialogFragment {

        static final String ARG_MESSAGE = "message";

        public ProgressDialogFragment() {
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            Context context = inflater.getContext();
            // 16 dp in pixels: at density 2.0 the padding is 32 px.
            int padding = (int) (16 * context.getResources().getDisplayMetrics().density);

            LinearLayout root = new LinearLayout(context);
            root.setOrientation(LinearLayout.HORIZONTAL);
            root.setGravity(Gravity.CENTER_VERTICAL);
            root.setPadding(padding, padding, padding, padding);

            ProgressBar progressBar = new ProgressBar(context);
            progressBar.setIndeterminate(true);
            root.addView(progressBar);

            TextView messageView = new TextView(context);
            // A fragment without arguments, one not created through showProgressDialogFragment,
            // shows empty text.
            messageView.setText(getArguments() != null ? getArguments().getString(ARG_MESSAGE) : null);
            messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            messageView.setPadding(padding, 0, 0, 0);
            root.addView(messageView);
            return root;
        }
    }

    /**
     * The licence counter window: title, message and one OK button that shows the seconds left and
     * closes the window once the countdown has reached 0. The countdown runs on the main looper.
     */
    public static class CounterDialogFragment extends SimpleDialogFragment {

        /**
         * Bound to the main looper whatever thread builds the fragment, so tick and its button
         * changes run on the UI thread.
         */
        private final Handler handler = new Handler(Looper.getMainLooper());
        private Button button;

        /**
         * Runs once a second. It takes a second off counterRest, refreshes the button, and posts
         * itself again while seconds remain; with 3 left it runs three times, and the last run
         * leaves 0 and an enabled button.
         */
        private final Runnable tick = new Runnable() {
            @Override
            public void run() {
                // Only the current counter window counts.
                if (counterDialog.get() != CounterDialogFragment.this) {
                    return;
                }
                // Decremented before the button is refreshed, so the label never shows a second
                // that has already passed.
                counterRest--;
                updateButton();
                if (counterRest > 0) {
                    handler.postDelayed(this, 1000);
                }
            }
        };

        public CounterDialogFragment() {
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // Relies on the inherited view keeping its buttons in the last child and, with only a
            // positive text, the OK button first in that row.
            ViewGroup root = (ViewGroup) super.onCreateView(inflater, container, savedInstanceState);
            // The one button, in the last row.
            ViewGroup buttons = (ViewGroup) root.getChildAt(root.getChildCount() - 1);
            button = (Button) buttons.getChildAt(0);
            // The click checks counterRest itself rather than relying only on the button being
            // disabled.
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (counterRest <= 0) {
                        dismiss();
                    }
                }
            });

            // A window recreated by the framework counts on from the stored rest.
            counterDialog = new WeakReference<>(this);
            updateButton();
            // Removes any tick queued by an earlier onCreateView of this instance, so only one
            // chain of ticks runs and the countdown never goes twice as fast.
            stopCounting();
            // Nothing is posted once the countdown is over; updateButton has already enabled the
            // button instead.
            if (counterRest > 0) {
                handler.postDelayed(tick, 1000);
            }
            return root;
        }

        @Override
        public void onDestroyView() {
            // Without this, a pending tick would keep counting after the view is gone. counterRest
            // is left as it is, so a new view counts on from there.
            stopCounting();
            // Cleared so updateButton does nothing while there is no view.
            button = null;
            super.onDestroyView();
        }

        /**
         * Package-visible so showCounterDialogFragment can stop a window it replaces.
         */
        void stopCounting() {
            handler.removeCallbacks(tick);
        }

        private void updateButton() {
            if (button == null) {
                return;
            }
            String ok = getString(R.string.ok);
            // With 12 s left, the button reads the OK text followed by (12) and is disabled; at 0
            // it reads just the OK text and is enabled.
            button.setText(counterRest > 0 ? ok + " (" + counterRest + ")" : ok);
            button.setEnabled(counterRest <= 0);
        }
    }
}
