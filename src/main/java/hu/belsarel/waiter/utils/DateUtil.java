/*
 * Turns a dotted date-time string into epoch milliseconds using the device's default time zone.
 */
package hu.belsarel.waiter.utils;

import androidx.annotation.NonNull;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil {

    private static SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");

    public static long getFormattedDateInMillis(@NonNull String dateString) {
        // -1 is returned whenever parsing fails.
        long time = -1;
        try {
            Date parsedDate = format.parse(dateString);
            time = parsedDate.getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return time;
    }
}
