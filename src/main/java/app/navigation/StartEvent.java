/*
 * Serializable record of what triggered a start: a numeric type, a start timestamp, and optionally
 * the favorite app or the Bluetooth device involved. All fields are final, and each constructor
 * sets at most one of the app and the device, leaving the other null. Gson annotations give the
 * fields their JSON names.
 */
package app.navigation;

import android.bluetooth.BluetoothDevice;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import pl.lorletix.mobi.android.vwfs.utils.FavoriteApp;

public class StartEvent implements Serializable {

    @Expose @SerializedName(value="startType") private final int type;
    @Expose @SerializedName(value="favoriteApp") private final FavoriteApp favoriteApp;
    @Expose @SerializedName(value="startedTimestamp") private final long startedTimestamp;
    @Expose @SerializedName(value="bluetoothDevice") private final BluetoothDevice bluetoothDevice;

    public StartEvent(final int type, final FavoriteApp app, final long timestamp) {
        this.type = type;
        this.favoriteApp = app;
        this.startedTimestamp = timestamp;
        this.bluetoothDevice = null;
    }

    public StartEvent(final int type, final long timestamp) {
        this.type = type;
        this.favoriteApp = null;
        this.startedTimestamp = timestamp;
        this.bluetoothDevice = null;
    }

    public StartEvent(final int type, final BluetoothDevice bluetoothDevice, final long timestamp) {
        this.type = type;
        this.favoriteApp = null;
        this.startedTimestamp = timestamp;
        this.bluetoothDevice = bluetoothDevice;
    }

    /**
     * True only for type 2 events that carry an app reporting itself as a navigation app; a type 2
     * event built without an app gives false.
     */
    public boolean isNavigation() {
        return type == 2 && favoriteApp != null && favoriteApp.isNavigationApp();
    }

    public int getType() {
        return this.type;
    }
}
