/*
 * A TextView that takes a font name and an all-caps flag from its XML attributes at inflation,
 * applying the font through Typefaces.get. It also exposes setTypeFace so code can swap the font
 * by name later. The list rows of the order adapter use it for their labels.
 */
package hu.belsarel.waiter.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import hu.belsarel.waiter.R;
import hu.belsarel.waiter.utils.Typefaces;

public class TextViewPlus extends TextView {

    private static final String LOG_TAG = "widget.TextViewPlus";
    
    public TextViewPlus(Context context) {
        super(context);
    }

    public TextViewPlus(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Bypassed in the layout editor preview, so attribute reading and font loading happen only
        // on a device.
        if (!isInEditMode()) {
            init(context, attrs);
        }
    }

    public TextViewPlus(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private void init(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TextViewPlus);
        String fontName = a.getString(R.styleable.TextViewPlus_plusFont);
        boolean isUppercase = a.getBoolean(R.styleable.TextViewPlus_plusAllCaps,false);
        // The conversion happens once, on the inflated text; later setText calls are not
        // upper-cased.
        if (isUppercase) {
            super.setText(getText().toString().toUpperCase());
        }
        // Null when plusFont is not given, and the default typeface is then kept.
        if (fontName != null) {
            Typeface myTypeface = Typefaces.get(getContext(),fontName);
            super.setTypeface(myTypeface);
        }
        a.recycle();
    }

    public void setTypeFace(String typeFaceString) {
        // The empty string leaves the font unchanged, while null is passed on to Typefaces.get.
        if (!"".equals(typeFaceString)) {
            Typeface myTypeface = Typefaces.get(getContext(),typeFaceString);
            super.setTypeface(myTypeface);
        }
    }
}
