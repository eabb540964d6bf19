/*
 * Maps the current configuration orientation to a small Orientation enum with integer codes.
 */
package app.ui.helpers;

import android.content.Context;
import android.content.res.Configuration;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class OrientationUtil {


    @NonNull
    public static Orientation getOrientation(@Nullable Context context) {
        // A null context, and any orientation other than landscape, yields PORTRAIT.
        if (context != null) {
            if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                return Orientation.LANDSCAPE;
            } else {
                return Orientation.PORTRAIT;
            }
        } else {
            return Orientation.PORTRAIT;
        }
    }

    /**
     * Integer codes 0 to 2; getOrientation never returns AUTO.
     */
    public enum Orientation {
        AUTO(0),
        PORTRAIT(1),
        LANDSCAPE(2);

        private int value;

        Orientation(int value) {
            this.value = value;

        }

        public int getValue() {
            return value;
        }

        /**
         * Unknown codes fall back to AUTO, for example fromValue(7) returns AUTO.
         */
        public static Orientation fromValue(int value) {
            for (Orientation orientation : Orientation.values()) {
                if (orientation.getValue() == value) {
                    return orientation;
                }
            }
            return AUTO;
        }
    }

}
