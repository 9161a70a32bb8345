// Stand-in for the styled-dialogs library's ISimpleDialogListener (eu.inmite.android.lib.dialogs):
// the button callbacks of SimpleDialogFragment.
package eu.inmite.android.lib.dialogs;

public interface ISimpleDialogListener {

    void onPositiveButtonClicked(int requestCode);

    void onNegativeButtonClicked(int requestCode);

    void onNeutralButtonClicked(int requestCode);
}
