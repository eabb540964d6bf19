package app.miui;

import android.os.Build;

/**
 * Xiaomi devices run MIUI, whose energy and pop-up settings need the user's attention.
 */
public class MiuiDevice {

    public static boolean isMiuiDevice() {
        return "xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
