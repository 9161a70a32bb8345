/*
 * Two startup helpers: a check for whole-number text and a one-time copy of display and platform
 * data into AppConf.
 */
package hu.belsarel.waiter.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

public final class Utils {

    private Utils() {
    }

    /**
     * True if s is a whole decimal number (digits only, fitting an int) of at least min. Null,
     * empty and other text give false.
     */
    public static boolean isNumber(String s, int min) {
        // The regex rules out signs, spaces and decimals before parsing: "-5" gives false even for
        // a negative min, and "007" is read as 7.
        if (s == null || !s.matches("[0-9]+")) {
            return false;
        }
        try {
            // Digit strings beyond the int range, such as 3000000000, throw here and give false.
            return Integer.parseInt(s) >= min;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * Stores the screen data in AppConf at start: size in pixels, density, SDK level and platform
     * (a smallest width of 600 dp or more counts as a tablet).
     */
    public static void init(DisplayMetrics metrics, Context appContext, Activity activity) {
        AppConf.setScreenWidth(metrics.widthPixels);
        AppConf.setScreenHeight(metrics.heightPixels);
        AppConf.setDPI(metrics.densityDpi);
        AppConf.setDensity(metrics.density);
        AppConf.setSDK(Build.VERSION.SDK_INT);
        // Smallest width is in dp and does not change with orientation, so a phone held in
        // landscape still counts as a phone.
        boolean tablet = appContext.getResources().getConfiguration().smallestScreenWidthDp >= 600;
        AppConf.setPlatform(tablet ? Constant.PLATFORM_TABLET : Constant.PLATFORM_MOBIL);
    }
}
