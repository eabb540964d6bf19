/*
 * Receives system broadcasts and sends them on to two handlers. Boot and power-cable actions drive
 * the drive-detection listener, and Bluetooth ACL and headset-profile actions drive the headset
 * autostart handler. Headset connect and disconnect states are also posted on EventBus2 as
 * ToggleFlag events. Each broadcast passes first through the power and boot checks and then
 * through the Bluetooth switch.
 */
package pl.lorletix.mobi.android.vwfs.services.activityrecognition;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.common.flags.DriveDetectionForwarder;
import app.common.flags.DriveDetectionListener;
import app.common.flags.ToggleFlag;
import eventbus.EventBus2;
import app.headset.HeadsetAutostartReceiver;
import app.headset.HeadsetEventListener;
import app.init.task.DependentInitTask;
import app.logger.AppLogger;
import app.logging.TaggedLogger;

public class GlobalActionReceiver extends BroadcastReceiver {
    private TaggedLogger logger = new DependentInitTask("GlobalActionReceiver", "yeti-log.txt");
    private DriveDetectionListener activityRecognizer = new DriveDetectionForwarder();
    private HeadsetEventListener bluetoothHandler = new HeadsetAutostartReceiver();

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        AppLogger.logDebug("ActivityRecognition onReceive ACTION " + action);
        // Boot completion calls onStop, plugging in power calls onPause, and unplugging calls
        // onStart.
        if ("android.intent.action.BOOT_COMPLETED".equals(action)) {
            this.activityRecognizer.onStop();
        } else if ("android.intent.action.ACTION_POWER_CONNECTED".equals(action)) {
            this.activityRecognizer.onPause();
        } else if ("android.intent.action.ACTION_POWER_DISCONNECTED".equals(action)) {
            this.activityRecognizer.onStart();
        }
        // For non-Bluetooth actions this extra is absent and device is null; those actions reach
        // the default branch, so the null device is never passed on.
        BluetoothDevice device = (BluetoothDevice) intent.getParcelableExtra("android.bluetooth.device.extra.DEVICE");
        // A state of -1 in the log means the intent carried no profile state extra.
        this.logger.log2("onReceive() - action: " + action + ", extra: " + intent.getIntExtra("android.bluetooth.profile.extra.STATE", -1));
        switch (action) {
            case "android.bluetooth.device.action.ACL_CONNECTED":
                this.bluetoothHandler.onKnownDeviceConnected(context, device);
                return;
            case "android.bluetooth.headset.profile.action.CONNECTION_STATE_CHANGED":
                // STATE_CONNECTED notifies the handler and posts ToggleFlag(true), and
                // STATE_DISCONNECTED posts ToggleFlag(false) only. Other states, such as
                // connecting or disconnecting, are ignored.
                if (intent.getIntExtra("android.bluetooth.profile.extra.STATE", -1) == BluetoothProfile.STATE_CONNECTED) {
                    this.bluetoothHandler.onUnknownDeviceConnected(context, device);
                    EventBus2.post(new ToggleFlag(true));
                    return;
                } else if (intent.getIntExtra("android.bluetooth.profile.extra.STATE", -1) == BluetoothProfile.STATE_DISCONNECTED) {
                    EventBus2.post(new ToggleFlag(false));
                    return;
                } else {
                    return;
                }
            case "android.bluetooth.device.action.ACL_DISCONNECTED":
                this.bluetoothHandler.onDeviceDisconnected(context, device);
                return;
            default:
                return;
        }
    }
}
