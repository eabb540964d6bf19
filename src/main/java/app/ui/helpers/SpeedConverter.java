/*
 * Rounds speeds between m/s, km/h and mph using factors 3.6 and 2.23693629; kmhToMsExact divides
 * without rounding.
 */
package app.ui.helpers;

public class SpeedConverter {

    public static int msToKmh(float speedMs) {
        return Math.round(speedMs * 3.6f);
    }

    public static int kmhToMs(float speedMs) {
        return Math.round(speedMs / 3.6f);
    }

    public static double kmhToMsExact(double speedKmh) {
        return speedKmh / 3.6f;
    }

    public static int msToMph(float speedMs) {
        return Math.round(speedMs * 2.23693629f);
    }


}
