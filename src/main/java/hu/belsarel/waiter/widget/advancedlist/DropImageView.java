/*
 * An ImageView with two backgrounds read from XML: one shown while a drag hovers over it, one
 * otherwise. The background changes only when dragEntered or dragExited is called.
 */
package hu.belsarel.waiter.widget.advancedlist;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import hu.belsarel.waiter.R;

public class DropImageView extends ImageView {
	/**
	 * Taken from the dropNumber attribute, 0 when absent.
	 */
	private int number = 0;
	private Drawable enteredDrawable, exitedDrawable;

	public DropImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DropImageView);

		// az enterDrag-re és a noraml állapootra is lehet állitani más hátteret
		enteredDrawable = a.getDrawable(R.styleable.DropImageView_dropEnteredBackground);
		exitedDrawable = a.getDrawable(R.styleable.DropImageView_dropExitedBackground);
		number = a.getInteger(R.styleable.DropImageView_dropNumber, 0);
		a.recycle();
		// Starts in the not-hovered state. A missing attribute yields a null drawable, which
		// leaves the view with no background.
		setBackgroundDrawable(exitedDrawable);
	}

	public void dragEntered() {
		setBackgroundDrawable(enteredDrawable);
	}

	public void dragExited() {
		setBackgroundDrawable(exitedDrawable);

	}
}
