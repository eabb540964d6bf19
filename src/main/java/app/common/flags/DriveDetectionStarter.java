/*
 * Each start() call reads the APP_DRIVE_DETECT preference once. It posts a DriveDetectionEvent
 * with code 1 when the preference is true, or code 2 when it is false.
 */
package app.common.flags;

import app.prefs2.AppPreferences;
import app.prefs2.PrefKey;
import eventbus.EventBus2;

public class DriveDetectionStarter {


    public static void start() {

        if (AppPreferences.getBoolean3(PrefKey.APP_DRIVE_DETECT)) {
            EventBus2.post(new DriveDetectionEvent(1));
        } else {
            EventBus2.post(new DriveDetectionEvent(2));
        }

    }


}
