/*
 * Converts dp to pixels using the system display metrics; for example, 16 dp at density 2.0 gives
 * 32 px.
 */
package hu.belsarel.waiter.utils;

import android.content.res.Resources;

public final class ScreenUtils {

    private ScreenUtils() {
    }

    /**
     * Pixels for dp on this display (dp times the display density).
     */
    public static float convertDpToPixel(float dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }
}
