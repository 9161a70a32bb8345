/*
 * A Button that can take a font by name and an all-caps flag from its XML attributes. The font is
 * loaded through Typefaces.get, and setTypeFace lets code switch to another font by name later.
 */
package hu.belsarel.waiter.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.Button;

import hu.belsarel.waiter.R;
import hu.belsarel.waiter.utils.Typefaces;

public class ButtonPlus extends Button {

    private static final String LOG_TAG = "widget.ButtonPlus";

    public ButtonPlus(Context context) {
        super(context);
    }

    public ButtonPlus(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Skipped in the layout editor preview, so the styled attributes are read and the font is
        // looked up only at run time.
        if (!isInEditMode()) {
            init(context, attrs);
        }

    }

    public ButtonPlus(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private void init(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ButtonPlus);
        String fontName = a.getString(R.styleable.ButtonPlus_plusFont);
        boolean isUppercase = a.getBoolean(R.styleable.ButtonPlus_plusAllCaps, false);
        // Upper-casing is done once, on the text present at inflation; text set later is not
        // converted.
        if (isUppercase) {
            super.setText(getText().toString().toUpperCase());
        }
        // getString returns null when plusFont is absent, and the typeface from the style is kept.
        if (fontName != null) {
            Typeface myTypeface = Typefaces.get(getContext(),fontName);
            super.setTypeface(myTypeface);
        }
        // Recycling returns the TypedArray, so it must not be read after this call.
        a.recycle();
    }

    /**
     * Passes the text straight to Button.setText, with no upper-casing.
     */
    public void setText(String text){
        super.setText(text);
    }

    public void setTypeFace(String typeFaceString) {
        // An empty name leaves the current typeface. A null name passes this check and goes on to
        // Typefaces.get.
        if (!"".equals(typeFaceString)) {
            Typeface myTypeface = Typefaces.get(getContext(),typeFaceString);
            super.setTypeface(myTypeface);
        }
    }
}
