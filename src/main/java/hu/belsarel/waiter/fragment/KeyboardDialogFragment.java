/*
 * Shows a full-screen dialog with a title, a message, one text field, OK and Cancel buttons, and
 * an optional suggestions spinner, passing button presses to an ISimpleDialogListener. A
 * newInstance call stores the texts, an int type and an optional list in the arguments and shows
 * the dialog. onCreate reads them back, and onCreateView binds the views and picks the input
 * method by type. The type also decides whether touches on the field are consumed and when the
 * soft keyboard is hidden.
 */
package hu.belsarel.waiter.fragment;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.OnTouch;

import eu.inmite.android.lib.dialogs.ISimpleDialogListener;
import eu.inmite.android.lib.dialogs.SimpleDialogFragment;

import hu.belsarel.waiter.R;

import java.util.ArrayList;

public class KeyboardDialogFragment extends SimpleDialogFragment {

    // Butterknife annotations
    @InjectView(R.id.dialogFragmentTitleTV)
    TextView dialogFragmentTitleTV;
    @InjectView(R.id.dialogFragmentMessageTV)
    TextView dialogFragmentMessageTV;
    @InjectView(R.id.dialogFragmentInputET)
    EditText dialogFragmentInputET;
    @InjectView(R.id.dialogFragmentKeyboard)
    KeyboardView dialogFragmentKeyboard;
    @InjectView(R.id.dialogFragmentOkBtn)
    Button dialogFragmentOkBtn;
    @InjectView(R.id.dialogFragmentCancelBtn)
    Button dialogFragmentCancelBtn;
    @InjectView(R.id.dialogFragmentKeyboardContainer)
    RelativeLayout dialogFragmentKeyboardContainer;
    @InjectView(R.id.dialogFragmentSpinner)
    Spinner dialogFragmentSpinner;

    public static final String TAG = "KeyboardDialogFragment";
    /**
     * Stays null until setSimpleDialogListener is called. While it is null, OK and Cancel do
     * nothing at all, not even dismiss.
     */
    private ISimpleDialogListener listener = null;
    private static final String TITLE = "title";
    private String title;
    private static final String MESSAGE = "message";
    private String messageText;
    private static final String POS_BTN = "positiveBtn";
    private String posBtnText;
    private static final String NEG_BTN = "negativeBtn";
    private String negBtnText;
    private static final String TYPE = "type";
    /**
     * Chooses the input method: 0 is the system soft keyboard, 1 the numeric layout with a divider
     * key, and any other value the layout without one. Types 1, 2 and 3 also make the field
     * swallow touches, and types 0 and 3 make the button and background handlers try to hide the
     * soft keyboard.
     */
    private int type;
    private static final String SPINNER_LIST = "spinnerList";
    private ArrayList<String> spinnerList;

    /**
     * Set only in onCreateView for type 0. For other types the hide calls that check it for null
     * do nothing.
     */
    public InputMethodManager inputMethodManager;


    /**
     * Builds the fragment, stores every text and the type in its arguments so onCreate can read
     * them back, also after the fragment is recreated, and hands it to show under TAG. The caller
     * sets the listener on the returned instance.
     */
    public static KeyboardDialogFragment newInstance(FragmentManager fragmentManager, String title, int type,
                                                     String message, String positiveBtn, String negativeBtn) {
        KeyboardDialogFragment keyboardDialogFragment = new KeyboardDialogFragment();
        Bundle args = new Bundle();
        args.putString(TITLE, title);
        args.putString(MESSAGE, message);
        args.putString(POS_BTN, positiveBtn);
        args.putString(NEG_BTN, negativeBtn);
        args.putInt(TYPE, type);
        keyboardDialogFragment.setArguments(args);
        keyboardDialogFragment.show(fragmentManager, KeyboardDialogFragment.TAG);
        return keyboardDialogFragment;
    }

    public static KeyboardDialogFragment newInstance(FragmentManager fragmentManager, String title, int type,
                                                     String message, String positiveBtn, String negativeBtn, ArrayList<String> spinnerList) {
        KeyboardDialogFragment keyboardDialogFragment = new KeyboardDialogFragment();
        Bundle args = new Bundle();
        args.putString(TITLE, title);
        args.putString(MESSAGE, message);
        args.putString(POS_BTN, positiveBtn);
        args.putString(NEG_BTN, negativeBtn);
        args.putInt(TYPE, type);
        // The list goes in as a Serializable. onCreate reads it back only when present, and the
        // spinner needs at least two entries to appear.
        args.putSerializable(SPINNER_LIST, spinnerList);
        keyboardDialogFragment.setArguments(args);
        keyboardDialogFragment.show(fragmentManager, KeyboardDialogFragment.TAG);
        return keyboardDialogFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // get data from args
        title = getArguments().getString(TITLE);
        messageText = getArguments().getString(MESSAGE);
        posBtnText = getArguments().getString(POS_BTN);
        negBtnText = getArguments().getString(NEG_BTN);
        type = getArguments().getInt(TYPE);
        if (getArguments().getSerializable(SPINNER_LIST) != null) {
            spinnerList = (ArrayList<String>) getArguments().getSerializable(SPINNER_LIST);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // A transparent window background lets the inflated layout draw everything visible,
        // including its own backdrop.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            // Stretching the window to the full screen makes the root layout cover everything. A
            // tap outside the dialog content therefore lands on the root layout and reaches
            // onBackgroundClick, which dismisses.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_fragment, container, false);
        // The view fields are null until this injection, so every view access below must follow
        // it.
        ButterKnife.inject(this, rootView);
        dialogFragmentTitleTV.setText(title);
        dialogFragmentMessageTV.setText(messageText);
        dialogFragmentOkBtn.setText(posBtnText);
        dialogFragmentCancelBtn.setText(negBtnText);
        dialogFragmentInputET.setCursorVisible(true);
        dialogFragmentInputET.requestFocus();

        // type 0 uses the Android soft keyboard, the others the built-in numeric keyboard
        if (type == 0) {
            // Kept in a field so the button, background and onDestroyView handlers can later hide
            // the keyboard that is forced open just below.
            inputMethodManager = (InputMethodManager) getActivity()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            // hide Keyboard program if present
            if (getActivity().getCurrentFocus() != null)
                inputMethodManager.hideSoftInputFromWindow((null == getActivity().getCurrentFocus()) ? null : getActivity()
                        .getCurrentFocus().getWindowToken(), 0);
            // show Android keyboard
            inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED,
                    InputMethodManager.HIDE_IMPLICIT_ONLY);
        } else {
            // newDrawable gives the container its own drawable built from the keyboard
            // background's shared state. Both views then show the same background without sharing
            // one drawable object.
            dialogFragmentKeyboardContainer.setBackgroundDrawable(dialogFragmentKeyboard.getBackground().getConstantState().newDrawable());
            if (type == 1) {
                dialogFragmentKeyboard.setKeyboard(new Keyboard(getActivity(), R.xml.numeric_keyboard_with_divider));
            } else {
                dialogFragmentKeyboard.setKeyboard(new Keyboard(getActivity(), R.xml.numeric_keyboard_without_divider));
            }
            // Turns off the enlarged key popup that KeyboardView shows while a key is held.
            dialogFragmentKeyboard.setPreviewEnabled(false);
            dialogFragmentKeyboard.setOnKeyboardActionListener(new KeyboardView.OnKeyboardActionListener() {
                @Override
                public void onKey(int primaryCode, int[] keyCodes) {
                }

                @Override
                public void onPress(int primaryCode) {
                }

                // Input is applied on key release rather than in onKey, so each tap runs the
                // switch once. All the other listener callbacks are empty.
                @Override
                public void onRelease(int primaryCode) {
                    switch (primaryCode) {
                        case 100:// {/} has been pressed
                            dialogFragmentInputET.getText().append("/");
                            break;
                        case 101:// {<} has been pressed
                            // Backspace acts only on non-empty text. With a bare cursor it removes
                            // the character before it: text 123 with the cursor at 3 becomes 12.
                            // With a selection it removes the selection: 1 to 3 in 123 leaves 1. A
                            // bare cursor at 0 leaves the text unchanged.
                            if (dialogFragmentInputET.getText().length() != 0) {
                                if ((dialogFragmentInputET.getSelectionStart() == dialogFragmentInputET.getSelectionEnd()) && dialogFragmentInputET.getSelectionStart() != 0) {
                                    dialogFragmentInputET.getText().delete(dialogFragmentInputET.getSelectionStart() - 1, dialogFragmentInputET.getSelectionEnd());
                                } else if (dialogFragmentInputET.getSelectionStart() != dialogFragmentInputET.getSelectionEnd()) {
                                    dialogFragmentInputET.getText().delete(dialogFragmentInputET.getSelectionStart(), dialogFragmentInputET.getSelectionEnd());
                                }
                            }
                            break;
                        default:// character has been pressed
                            // Any other key code is appended as its decimal digits, so a key with
                            // code 7 adds 7. Appending always writes at the end of the text,
                            // whatever the cursor position.
                            dialogFragmentInputET.getText().append(String.valueOf(primaryCode));
                            break;
                    }
                }

                @Override
                public void onText(CharSequence charSequence) {
                }

                @Override
                public void swipeLeft() {
                }

                @Override
                public void swipeRight() {
                }

                @Override
                public void swipeDown() {
                }

                @Override
                public void swipeUp() {
                }
            });
        }

        // add spinner suggestions
        displaySuggestionsSpinner();
        return rootView;
    }

    public void displaySuggestionsSpinner() {
        // Entry 0 serves as a header, so with fewer than two entries there is nothing to pick and
        // the spinner is hidden instead.
        if (spinnerList != null && spinnerList.size() >= 2) {
            dialogFragmentSpinner.setVisibility(View.VISIBLE);
            // for change the first element
            ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(getActivity(),
                    R.layout.spinner_header,
                    spinnerList) {
                @Override
                public View getDropDownView(int position, View convertView, ViewGroup parent) {
                    View mView = super.getDropDownView(position, convertView, parent);
                    TextView mTextView = (TextView) mView;

                    if (position == 0) {
                        // Set the hint text color gray
                        mTextView.setTextColor(Color.GRAY);
                    }
                    return mView;
                }

                @Override
                public boolean isEnabled(int position) {
                    // Disabling entry 0 keeps the header from being picked in the dropdown list.
                    return position != 0;
                }
            };
            arrayAdapter.setDropDownViewResource(R.layout.spinner_item);
            dialogFragmentSpinner.setAdapter(arrayAdapter);
            dialogFragmentSpinner.setOnItemSelectedListener(
                    new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            String selectedItem = (String) parent.getItemAtPosition(position);
                            // Position 0 is ignored. This covers both the selection the spinner
                            // reports when first laid out and the one caused by the reset below.
                            // Resetting to 0 keeps the header shown and lets the same entry be
                            // chosen again, since picking the entry already selected raises no new
                            // event.
                            if (position > 0) {
                                // Put the selected item text into the input field
                                dialogFragmentInputET.setText(selectedItem);
                                // reset
                                dialogFragmentSpinner.setSelection(0);
                            }
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {
                            // Another interface callback
                        }
                    }
            );

        } else {
            dialogFragmentSpinner.setVisibility(View.GONE);
        }
    }

    @OnClick({R.id.dialogFragmentOkBtn, R.id.dialogFragmentCancelBtn})
    public void onDialogButtonClick(View view) {
        if (listener != null) {
            if (view.getId() == R.id.dialogFragmentOkBtn) {
                // hide keyboards
                if (type == 0 ||
                        type == 3) {
                    if (inputMethodManager != null) {
                        inputMethodManager.hideSoftInputFromWindow(dialogFragmentInputET.getWindowToken(), 0);
                    }
                }
                // The request code passed to the listener is always 0. OK closes the dialog only
                // when dismissOnPress is set, while Cancel below always dismisses.
                listener.onPositiveButtonClicked(0);
                if (dismissOnPress) {
                    dismiss();
                }
            } else {
                // hide keyboards
                if (type == 0 ||
                        type == 3) {
                    if (inputMethodManager != null) {
                        inputMethodManager.hideSoftInputFromWindow(dialogFragmentInputET.getWindowToken(), 0);
                    }
                }
                listener.onNegativeButtonClicked(0);
                dismiss();
            }
        }
    }

    @Override
    public void setSimpleDialogListener(ISimpleDialogListener dialogListener) {
        // Replaces any earlier listener. Passing null turns both buttons into no-ops.
        listener = dialogListener;
    }

    @Override
    public EditText getEditTextField() {
        return dialogFragmentInputET;
    }

    @Override
    public String getEditTextContent() {
        // Reads the field's current text, so it works only while the view exists, between
        // onCreateView and onDestroyView.
        return dialogFragmentInputET.getText().toString();
    }

    @OnTouch(R.id.dialogFragmentInputET)
    public boolean onEditTextTouch() {
        dialogFragmentInputET.setCursorVisible(true);
        // Returning true for types 1, 2 and 3 consumes the touch, so the field's own touch
        // handling does not run and the numeric KeyboardView stays the input. Type 0 and any other
        // type return false and keep normal editing.
        return type == 2 ||
                type == 1 ||
                type == 3;
    }


    @OnClick(R.id.dialogFragmentRootLayout)
    public void onBackgroundClick() {
        // hide keyboards
        if (type == 0 ||
                type == 3) {
            if (inputMethodManager != null) {
                inputMethodManager.hideSoftInputFromWindow(dialogFragmentInputET.getWindowToken(), 0);
            }
        }
        // Dismisses without calling the listener, so a tap outside the content counts as neither
        // OK nor Cancel.
        dismiss();
    }

    @Override
    public void onDestroyView() {
        // Must run before ButterKnife.reset, which sets dialogFragmentInputET to null.
        // The soft keyboard that type 0 showed goes with the dialog, whichever way it closed.
        if (type == 0) {
            // Uses inputMethodManager, which onCreateView always sets for type 0.
            inputMethodManager.hideSoftInputFromWindow(dialogFragmentInputET.getWindowToken(), 0);
        }
        ButterKnife.reset(this);
        super.onDestroyView();
    }
}
