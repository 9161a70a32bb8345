// Stand-in for ViewPagerIndicator's TitlePageIndicator (com.viewpagerindicator), for the androidx
// ViewPager: draws the current page's title in the middle and its neighbours' titles at the sides,
// following the swipe, and forwards the pager's page changes to the listener set on it.
package com.viewpagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

public class TitlePageIndicator extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int padding;
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener listener;
    // The page at the left edge of the pager and how far it is scrolled out (0..1).
    private int position;
    private float offset;

    private final ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            TitlePageIndicator.this.position = position;
            offset = positionOffset;
            invalidate();
            if (listener != null) {
                listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            if (offset == 0f) {
                TitlePageIndicator.this.position = position;
                invalidate();
            }
            if (listener != null) {
                listener.onPageSelected(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (listener != null) {
                listener.onPageScrollStateChanged(state);
            }
        }
    };

    public TitlePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15, getResources().getDisplayMetrics()));
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(Color.GRAY);
        padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
    }

    /**
     * Follows the pager's page changes from now on; a pager set earlier is let go.
     */
    public void setViewPager(ViewPager pager) {
        // This stub accepts a pager without an adapter and onDraw then draws nothing, whereas the
        // library's setViewPager throws IllegalStateException. The stub also adds its listener
        // alongside the pager's others, where the library sets itself as the pager's single
        // OnPageChangeListener.
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(pageListener);
        }
        viewPager = pager;
        pager.addOnPageChangeListener(pageListener);
        position = pager.getCurrentItem();
        offset = 0f;
        invalidate();
    }

    /**
     * Receives the page changes of the pager given to setViewPager.
     */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    public void setTextColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    public void setTypeface(Typeface typeface) {
        paint.setTypeface(typeface);
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Paint.FontMetrics metrics = paint.getFontMetrics();
        int height = (int) Math.ceil(metrics.descent - metrics.ascent) + 2 * padding + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Only the titles are drawn, with the faded alpha below. The library also draws a footer
        // line and an indicator under the selected title, which this stub never draws.
        super.onDraw(canvas);
        PagerAdapter adapter = viewPager != null ? viewPager.getAdapter() : null;
        if (adapter == null) {
            return;
        }
        int count = adapter.getCount();
        int color = paint.getColor();
        float half = getWidth() / 2f;
        Paint.FontMetrics metrics = paint.getFontMetrics();
        float baseline = (getHeight() - getPaddingBottom() + getPaddingTop() - metrics.ascent - metrics.descent) / 2f;
        int alpha = Color.alpha(color);
        // Titles stand half a width apart, so the neighbours show at the edges; the one nearest
        // the middle is drawn in full colour, the others faded, fading out as they leave.
        for (int i = position - 1; i <= position + 2; i++) {
            float shift = i - position - offset;
            float distance = Math.abs(shift);
            if (i < 0 || i >= count || distance >= 1.5f) {
                continue;
            }
            CharSequence title = adapter.getPageTitle(i);
            if (title == null) {
                continue;
            }
            float x = half + shift * half;
            if (distance < 0.5f) {
                paint.setAlpha(alpha);
            } else if (distance <= 1f) {
                paint.setAlpha(alpha / 2);
            } else {
                paint.setAlpha((int) (alpha * (1.5f - distance)));
            }
            String text = title.toString();
            float textHalf = paint.measureText(text) / 2f;
            // Neighbours are kept inside the view, flush with its edges.
            x = Math.max(x, Math.min(half, textHalf + getPaddingLeft()));
            x = Math.min(x, Math.max(half, getWidth() - getPaddingRight() - textHalf));
            canvas.drawText(text, x, baseline, paint);
        }
        paint.setColor(color);
    }
}
