/*
 * Builds the shared-preference key that records whether a Bluetooth device should auto-connect,
 * and sets that flag to true.
 */
package app.settings;

import android.bluetooth.BluetoothDevice;
import android.content.SharedPreferences;

import app.prefs2.AppPreferences;

public class BluetoothDeviceKeys {
    /**
     * The key is "BT_AUTO" followed by the device address; a null device yields
     * "BT_AUTOsimulator", so all null callers share one key.
     */
    public static String buildDeviceKey(BluetoothDevice bluetoothDevice) {
        StringBuilder sb = new StringBuilder();
        sb.append("BT_AUTO");
        sb.append(bluetoothDevice != null ? bluetoothDevice.getAddress() : "simulator");
        return sb.toString();
    }

    /**
     * Writes to the default preferences under the same key the settings switches use; apply
     * commits asynchronously.
     */
    public static void markAutoConnect(BluetoothDevice bluetoothDevice) {
        SharedPreferences.Editor edit = AppPreferences.getDefaultPrefs().edit();
        edit.putBoolean(buildDeviceKey(bluetoothDevice), true);
        edit.apply();
    }
}
