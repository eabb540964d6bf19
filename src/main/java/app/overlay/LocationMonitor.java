/*
 * Contract for a monitor with an initialize/uninitialize pair. Its Listener receives GPS position
 * state, a level value, sorted items with an anchor, a countdown, a range, GPS provider on/off
 * changes and detected application info.
 */
package app.overlay;

import android.content.pm.ApplicationInfo;

import annotation.Marker;
import location3.GpsState;

import java.util.List;

public interface LocationMonitor {

    void initialize();

    void uninitialize();

    interface Listener {

        void onResultReceived(GpsState ownerGpsState);

        void onLevelChanged(int batteryLevel);

        void onItemsUpdated(List<Marker> items, Marker anchor);

        void onCountUpdated(int countLeft);

        void onRangeUpdated(int min, int max);

        void onGpsStateChanged(boolean enabled);

        void onAppChanged(ApplicationInfo applicationInfo);
    }
}
