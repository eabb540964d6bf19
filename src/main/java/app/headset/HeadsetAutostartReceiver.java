/*
 * Reacts to Bluetooth connect and disconnect callbacks by starting navigation or closing the app.
 * Both connect paths first require shouldAutostart: autorun is enabled, settings are not yet
 * initialized, and an access token is present. Per-device choices live in default preferences
 * under "BT_AUTO" plus the device address. A key that exists marks the device as recognized, and
 * its boolean value decides whether it is allowed. Starts are dispatched with type 3. A disconnect
 * closes the app only when the current start type is 3, settings are initialized and the device is
 * allowed.
 */
package app.headset;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;

import app.init.task.DependentInitTask;
import app.logging.TaggedLogger;
import app.prefs2.AppPreferences;
import app.prefs2.PrefKey;
import app.settings.BluetoothDeviceKeys;
import app.device.Registry;
import app.navigation.NavigationStarter;
import app.navigation.StartEvent;
import app.resources2.MainApplication;
import app.shutdown.CloseAppManager;

import time.Clock;

public class HeadsetAutostartReceiver implements HeadsetEventListener {

    private TaggedLogger log = new DependentInitTask("HeadsetAutostart", "yeti-log.txt");
    /**
     * True only when all three checks pass. The autorun preference defaults to true when unset, so
     * a device with a token and uninitialized settings qualifies without any explicit opt-in.
     */
    private boolean shouldAutostart() {
        boolean bluetoothAutoRun = AppPreferences.getBoolean(PrefKey.BLUETOOTH_AUTORUN, true);
        boolean appInitialized = Registry.getSettingsProvider().isInitialized();
        boolean hasPortalAccount = !Registry.getProfileProvider().getAccessToken().isEmpty();

        log.log2(""
                + "onHeadsetEnabled"
                + " - autorunEnabled: " + bluetoothAutoRun
                + " , isInitialized: " + appInitialized
                + ", isPortalAccountExist: " + hasPortalAccount);

        return bluetoothAutoRun && !appInitialized && hasPortalAccount;
    }

    /**
     * Formats a device for log lines as name, "| mac:" and address. A null device yields "null",
     * and a NullPointerException raised while formatting yields "Exception".
     */
    public static String describeDevice(BluetoothDevice device){
        try {
            return device!=null ? device.getName() + " | mac: " + device.getAddress() : "null";
        } catch (NullPointerException e){
            return "Exception";
        }
    }

    /**
     * A null device is looked up under the "simulator" suffix, and an absent key reads as false.
     */
    private boolean isDeviceAllowed(BluetoothDevice device){
        return AppPreferences.getDefaultPrefs().getBoolean("BT_AUTO"
                + ( device != null ? device.getAddress() : "simulator" ), false );
    }

    /**
     * Tests only that the key exists, so a device stored with false counts as recognized but not
     * allowed.
     */
    private boolean isDeviceRecognized(BluetoothDevice device){
        return AppPreferences.getDefaultPrefs().contains("BT_AUTO"
                + ( device != null ? device.getAddress() : "simulator" ) );
    }


    @Override
    public void onKnownDeviceConnected(Context context, BluetoothDevice device) {
        // Only devices that already have a stored choice go on; that choice then decides between
        // starting navigation and just logging.
        boolean canAutostartNavigation = shouldAutostart() && isDeviceRecognized(device);

        if (canAutostartNavigation) {
            log.log2("device recognized");
            if(isDeviceAllowed(device)){
                boolean started = NavigationStarter.dispatchStart(MainApplication.getAppContext(), new StartEvent(
                        3, device, Clock.now()));

                log.log2("device allowed: " + describeDevice(device) + " app started = " + started);
            } else {
                log.log2("device not allowed: " + describeDevice(device));
            }
        }
    }


    @Override
    public void onDeviceDisconnected(Context context, BluetoothDevice device) {
        log.log2("onDeviceDisconnected");
        if(Registry.getSettingsProvider().getStartType().getType() != 3){
            return;
        }

        if (Registry.getSettingsProvider().isInitialized()) {
            if (isDeviceAllowed(device)) {
                CloseAppManager.shutdownApp(context);
                log.log2("device allowed: " + describeDevice(device));
            } else {
                log.log2("device not allowed: " + describeDevice(device));
            }
        }
    }

    @Override
    public void onUnknownDeviceConnected(Context context, BluetoothDevice device) {
        log.log2("onHeadsetEnabled");
        // The broadcast goes out before any check, so it is sent even when the autostart
        // conditions fail.
        Intent intent = new Intent("stop_closing_app");
        context.sendBroadcast(intent);
        boolean canAutostartNavigation = shouldAutostart() && !isDeviceRecognized(device);

        if (canAutostartNavigation) {
            // Reached only for devices with no stored key, and it runs before the start is
            // dispatched.
            BluetoothDeviceKeys.markAutoConnect(device);
            boolean started = NavigationStarter.dispatchStart(MainApplication.getAppContext(), new StartEvent(
                    3, device, Clock.now()));

            log.log2("device not recognized");
            log.log2("app started = " + started);

        }
    }
}
