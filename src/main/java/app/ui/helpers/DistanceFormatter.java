/*
 * Formats distances given in meters into display strings, switching from meters to kilometers at
 * 1000. Most formatters first pass the distance through DistanceCalculator.roundToMultiple with
 * step 50. getDistanceUnit does the same, so the unit follows that result. formatRoundedDistance
 * skips this and takes a ceiling instead.
 */
package app.ui.helpers;

import java.util.Locale;

public class DistanceFormatter {

    public static String formatDistance(int distance) {
        distance = DistanceCalculator.roundToMultiple(distance, 50);
        double value;
        // Below 1000 the value stays in meters; otherwise it is converted to kilometers. Both
        // print with one decimal in the default locale, for example 1500 gives 1.5 km.
        value = (distance < 1000) ? distance : (double) distance / 1000;
        return String.format(Locale.getDefault(), "%.1f %s", value, getDistanceUnit(distance));
    }

    /**
     * Meters below 1000 come back unchanged; from 1000 up, the kilometer value is rounded up, for
     * example 1001 gives 2.
     */
    public static int ceilDistance(int distance) {
        return (int) Math.ceil(distance >= 1000 ? distance / 1000.0 : distance);
    }

    public static String formatRoundedDistance(int distance) {
        int amount = ceilDistance(distance);
        // No rounding to 50 here, so the unit follows the raw distance: 999 gives 999 m and 1001
        // gives 2 km.
        return String.format(Locale.getDefault(), "%d %s", amount, distance >= 1000 ? "km" : "m");
    }

    /**
     * @param distance - distance, given in meters
     * @return given distance as a decimal string
     */
    public static String formatDecimalDistance(int distance) {
        distance = DistanceCalculator.roundToMultiple(distance, 50);
        // Kilometers keep one decimal by rounding tenths: a rounded 1550 gives 15.5, then 16, then
        // 1.6. Below 1000 the meters print as an integer.
        return (distance >= 1000) ? String.valueOf(Math.round((double) distance * 10 / 1000) / 10.0) : String.valueOf(distance);
    }

    /**
     * Formats distance in a compact form
     *
     * @param distance - distance, given in meters
     * @return distance as string formatted
     */
    public static String formatCompactDistance(int distance) {
        distance = DistanceCalculator.roundToMultiple(distance, 50);
        final int ONE_MILION = 1000000;
        final String DISTANCE_FORMAT = "%s %s";
        final String DISTANCE_CONCATENATION = "%s tys.";

        String distanceToDisplay;

        // From one million meters, the number is shown in thousands of kilometers with a tys.
        // suffix, for example 2000000 gives 2 tys. km.
        if (distance >= ONE_MILION) {
            distanceToDisplay = String.format(DISTANCE_CONCATENATION, (int) Math.round(distance / (double) ONE_MILION));

        } else if (distance >= 1000) {
            // Whole kilometers rounded half up, for example 1500 gives 2 km.
            distanceToDisplay = String.valueOf((int) Math.round(distance / (double) 1000));
        } else {
            distanceToDisplay = String.valueOf(distance);
        }

        return String.format(DISTANCE_FORMAT, distanceToDisplay, getDistanceUnit(distance));

    }

    public static String getDistanceUnit(int distance) {
        return (DistanceCalculator.roundToMultiple(distance, 50) < 1000) ? "m" : "km";
    }

}
