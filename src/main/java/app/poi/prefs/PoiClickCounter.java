/*
 * Keeps per-category click counters in the default SharedPreferences. increaseClickCount resolves
 * an id to a category prefix, stores the full key in the shared static clickKey, and then
 * increments that counter. getClickCount and isCountValid read whichever key was set last, so a
 * read before any successful increase uses the bare "_CLICK_COUNT" key.
 */
package app.poi.prefs;

import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

import app.logger.AppLogger;

import app.prefs2.AppPreferences;

public class PoiClickCounter {
    /**
     * Maps type codes to key prefixes. Codes 131074 and 262146 both map to SPEED_CAMERA, so their
     * clicks add up in one counter.
     */
    private static Map<Long, String> keyPrefixes = new HashMap<>();
    private static String clickKey;

    static {
        keyPrefixes.put(1048577L, "DANGER");
        keyPrefixes.put(4194305L, "ACCIDENT");
        keyPrefixes.put(8388609L, "ROADWORKS");
        keyPrefixes.put(131074L, "SPEED_CAMERA");
        keyPrefixes.put(524290L, "SPEED_CAMERA_STATISTICS");
        keyPrefixes.put(262146L, "SPEED_CAMERA");
        keyPrefixes.put(2097153L, "STOPPED_VEHICLE");
        keyPrefixes.put(32L, "ACTION_POI");
        keyPrefixes.put(4L, "UNDERCOVER");
        clickKey = "_CLICK_COUNT";
    }

    public static int getClickCount() {
        int count = AppPreferences.getDefaultPrefs().getInt(clickKey, 0);
        AppLogger.logDebug("PoiPrefCount - getClickCount -  - count: " + count);
        return count;
    }

    public static void increaseClickCount(long id) {
        String key = keyPrefixes.get(id);
        if (key == null) {
            // fall back to the type stored in the lower 16 bits
            key = keyPrefixes.get(id & 0xFFFF);
        }
        // An unknown id leaves clickKey unchanged and writes nothing.
        if (key == null)
            return;
        clickKey = key + "_CLICK_COUNT";
        // Any negative stored count is below Integer.MAX_VALUE, so this returns whenever the
        // stored count is negative and otherwise lets the increment proceed.
        if (!isCountValid() && getClickCount() < Integer.MAX_VALUE) {
            return;
        }
        final SharedPreferences preferences = AppPreferences.getDefaultPrefs();
        int count = getClickCount();
        AppLogger.logDebug("PoiPrefCount - increaseClickCount -  - count: " + count + " for " + clickKey);
        // If the count is Integer.MAX_VALUE, count + 1 wraps to Integer.MIN_VALUE; after that
        // isCountValid returns false and later increases return early. apply writes in the
        // background, but later reads through the same preferences see the new value at once.
        preferences.edit().putInt(clickKey, count + 1).apply();
    }

    public static boolean isCountValid() {
        return getClickCount() >= 0;
    }

}
