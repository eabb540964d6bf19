/*
 * Reads the default display's pixel metrics from the window service; getScreenHeight returns the
 * height in pixels as a decimal string.
 */
package app.ui.helpers;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

public class DisplayInfo {

    public static String getScreenHeight(Context context) {
        return String.valueOf(getDisplayMetrics(context).heightPixels);
    }

    public static DisplayMetrics getDisplayMetrics(Context ctx) {
        WindowManager wm = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        return metrics;
    }
}
