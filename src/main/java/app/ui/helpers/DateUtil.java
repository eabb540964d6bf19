/*
 * Date helpers over epoch-millisecond timestamps, each read in the device's default time zone and
 * locale through Calendar and SimpleDateFormat. Most getters build a fresh Calendar with
 * getCalendar and read one field. formatDate and parseDate share the dd-MM-yyyy pattern, and
 * parseDate also accepts dd.MM.yyyy.
 */
package app.ui.helpers;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import app.logger.AppLogger;
import util.StringUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import static java.util.Locale.getDefault;

public class DateUtil {

    public static Calendar getCalendar(final long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        return calendar;
    }

    public static int getDayOfMonth(final long time) {
        return getCalendar(time).get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Smallest day number of the timestamp's month, which is 1 in the Gregorian calendar.
     */
    public static int getMinDayOfMonth(final long time) {
        return getCalendar(time).getActualMinimum(Calendar.DAY_OF_MONTH);
    }

    public static String formatDate(final long time) {
        return new SimpleDateFormat("dd-MM-yyyy", getDefault()).format(new Date(time));
    }

    /**
     * Actual length of that month, for example 29 for a timestamp in February of a leap year.
     */
    public static int getMaxDayOfMonth(final long time) {
        return getCalendar(time).getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /**
     * Zero-based, as Calendar.MONTH defines it: January is 0 and December is 11.
     */
    public static int getMonth(final long time) {
        return getCalendar(time).get(Calendar.MONTH);
    }

    public static int getMonth(Calendar calendar) {
        return calendar.get(Calendar.MONTH);
    }

    /**
     * Abbreviated month name from the MMM pattern in the default locale, then passed to
     * StringUtils.capitalize.
     */
    public static String getMonthName(final long time) {
        return StringUtils.capitalize(new SimpleDateFormat("MMM", getDefault()).format(new Date(time)));
    }

    public static long parseDate(String time) {
        // Starts as the current time, so an input matching neither pattern, such as one with
        // slashes, returns now instead of throwing.
        Date parsedDate = new Date();
        try {
            parsedDate = new SimpleDateFormat("dd-MM-yyyy", getDefault()).parse(time);
        } catch (ParseException e1) {
            try {
                parsedDate = new SimpleDateFormat("dd.MM.yyyy", getDefault()).parse(time);
            } catch (Throwable e2) {
                // Only the first pattern's ParseException is recorded and logged; the second
                // failure is not reported.
                FirebaseCrashlytics.getInstance().recordException(e1);
                AppLogger.logException(e1);
            }
        }

        return parsedDate.getTime();
    }

    public static int getYear(final long time) {
        return getCalendar(time).get(Calendar.YEAR);
    }

    public static int getYear(Calendar calendar) {
        return calendar.get(Calendar.YEAR);
    }

    /**
     * @return false - day hour, true - night hour
     */
    public static boolean isNightHour(long timestamp) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(timestamp));
        int hours = calendar.get(Calendar.HOUR_OF_DAY);
        // Night spans 22:00 to 06:59 local time: hour 21 counts as day, 22 as night, 6 as night
        // and 7 as day.
        return hours < 7 || hours > 21;
    }

    /**
     * Compares month and year together, so the same month in different years is not a match.
     */
    public static boolean isSameMonth(long timestamp1, long timestamp2) {
        Calendar calendar1 = getCalendar(timestamp1);
        Calendar calendar2 = getCalendar(timestamp2);

        return getMonth(calendar1) == getMonth(calendar2) && getYear(calendar1) == getYear(calendar2);
    }
}
