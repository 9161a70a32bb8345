/*
 * Reads the current wall-clock time in epoch milliseconds through Calendar, and gives the
 * milliseconds elapsed since a given start.
 */
package hu.belsarel.waiter.helpers;

import java.util.Calendar;

public class Time {
    public static long MillisSince(long startMillis) {
        return  Calendar.getInstance().getTimeInMillis() - startMillis;
    }

    public static long NowInMillis() {
        return  Calendar.getInstance().getTimeInMillis();
    }
}
