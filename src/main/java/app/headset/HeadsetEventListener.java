/*
 * Three callbacks, each given a Context and the Bluetooth device: one for a known device
 * connecting, one for an unknown device connecting, and one for disconnection.
 */
package app.headset;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

public interface HeadsetEventListener {
    void onKnownDeviceConnected(Context context, BluetoothDevice device);

    void onDeviceDisconnected(Context context, BluetoothDevice device);

    void onUnknownDeviceConnected(Context context, BluetoothDevice device);

}
