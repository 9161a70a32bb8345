/*
 * An EditText that always reports itself as a text editor and as having selectable text, whatever
 * its attributes say. Each constructor only passes its arguments through to EditText.
 */
package hu.belsarel.waiter.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.EditText;

public class DialogEditText extends EditText {
    public DialogEditText(Context context) {
        super(context);
    }

    public DialogEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DialogEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public DialogEditText(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public boolean onCheckIsTextEditor() {
        return true;
    }

    @Override
    public boolean isTextSelectable() {
        // Reported as selectable regardless of the textIsSelectable attribute.
        return true;
    }
}
