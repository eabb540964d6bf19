package app.navigation;

import android.bluetooth.BluetoothDevice;

import c6.a_2;
import c6.c_2;

import java.io.Serializable;

import pl.lorletix.mobi.android.vwfs.utils.FavoriteApp;

/**
 * Every constructor sets at most one of favoriteApp and bluetoothDevice and leaves the other null.
 */
public class StartEvent implements Serializable {

    @a_2 @c_2(value="startType") private final int type;
    @a_2 @c_2(value="favoriteApp") private final FavoriteApp favoriteApp;
    @a_2 @c_2(value="startedTimestamp") private final long startedTimestamp;
    @a_2 @c_2(value="bluetoothDevice") private final BluetoothDevice bluetoothDevice;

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

    public boolean isNavigation() {
        // True only for type 2 with a non-null favorite app that reports itself as a navigation
        // app.
        return type == 2 && favoriteApp != null && favoriteApp.isNavigationApp();
    }

    public int getType() {
        return this.type;
    }
}
