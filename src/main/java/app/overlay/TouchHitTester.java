/*
 * Decides from the display metrics and two dimension resources whether a touch falls in the close
 * target's area near the bottom centre of the screen.
 */
package app.overlay;

import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.WindowManager;

import app.resources2.DimenRes;
import app.resources2.MainApplication;

public class TouchHitTester {

    // True when the raw touch point lies in the square around the close target at the bottom centre of the screen.
    public static boolean isTouchInCloseArea(WindowManager windowManager, MotionEvent event) {
        DisplayMetrics display = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(display);
        int screenWidth = display.widthPixels;
        int screenHeight = display.heightPixels;
        int radius = (int) MainApplication.getAppContext().getResources().getDimension(DimenRes.CLOSE_AREA_RADIUS);
        int centerLine = screenWidth / 2;
        int bottomOffset = (int) MainApplication.getAppContext().getResources().getDimension(DimenRes.CLOSE_AREA_BOTTOM_MARGIN);
        // All bounds are strict. For example, with width 1080, height 1920, radius 100 and offset
        // 50, a hit needs x between 440 and 640 and y between 1770 and 1970, and that y range can
        // extend past the screen's bottom edge.
        return event.getRawX() > (centerLine - radius) && event.getRawX() < (centerLine + radius) && event.getRawY() > (screenHeight - radius - bottomOffset) && event.getRawY() < (screenHeight + radius - bottomOffset);
    }
}
