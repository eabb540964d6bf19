package pl.lorletix.mobi.android.vwfs.services.activityrecognition;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;

import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.TwoStatePreference;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;


import pl.lorletix.mobi.android.vwfs.activities.settings.refactor.NewPreferenceActivity;
import pl.lorletix.mobi.android.vwfs.activities.settings.refactor.PreferenceHolderActivity;
import pl.lorletix.mobi.android.vwfs.services.common.CommonService;
import app.device.Registry;
import app.resources2.ResourceIds4;
import resources.ViewIds;
import server.StandInServer;
import server.TestAccounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Auto-start: the car kit chosen in the settings connects over Bluetooth and driving mode (the service host) starts; its disconnect ends it. */
@RunWith(RobolectricTestRunner.class)
public class AutoStartTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        GlobalContext.INSTANCE.stop();
    }

    private static PreferenceFragmentCompat screen(Intent intent) {
        PreferenceHolderActivity holder = Robolectric.buildActivity(PreferenceHolderActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return (PreferenceFragmentCompat) holder.getSupportFragmentManager().findFragmentById(ViewIds.fragmentContainer);
    }

    private Intent connected(BluetoothDevice device) {
        app.sendBroadcast(new Intent(BluetoothDevice.ACTION_ACL_CONNECTED).putExtra(BluetoothDevice.EXTRA_DEVICE, device));
        ShadowLooper.idleMainLooper();
        return shadowOf(app).getNextStartedService();
    }

    @Test
    public void theChosenCarKitStartsAndEndsDrivingMode() throws Exception {
        StandInServer server = StandInServer.startInProcess();
        server.applyTo(GlobalContext.INSTANCE.get());
        TestAccounts.signUp(server, "jan@example.com", "Haslo123");
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice car = adapter.getRemoteDevice("00:11:22:33:44:55");
        BluetoothDevice phone = adapter.getRemoteDevice("66:77:88:99:AA:BB");
        shadowOf(adapter).setBondedDevices(new java.util.HashSet<>(java.util.Arrays.asList(car, phone)));

        // Settings -> auto-start -> Bluetooth devices: auto-start by Bluetooth and the car kit are switched on
        PreferenceFragmentCompat autoStart = screen(NewPreferenceActivity.Companion.createIntent(app));
        autoStart.findPreference(autoStart.getString(res.R.string.pref_key_bluetooth)).performClick();
        PreferenceFragmentCompat devices = screen(shadowOf(app).getNextStartedActivity());
        devices.findPreference(devices.getString(ResourceIds4.bluetoothAutorunKey)).performClick();
        TwoStatePreference carSwitch = devices.findPreference("BT_AUTO00:11:22:33:44:55");
        assertNotNull(carSwitch);
        carSwitch.performClick();
        devices.<TwoStatePreference>findPreference("BT_AUTO66:77:88:99:AA:BB").performClick();
        devices.<TwoStatePreference>findPreference("BT_AUTO66:77:88:99:AA:BB").performClick();

        // a device switched off is known but does not start it; the car kit does
        assertNull(connected(phone));
        Intent started = connected(car);
        assertNotNull(started);
        assertEquals(CommonService.class.getName(), started.getComponent().getClassName());
        ServiceController<CommonService> host = Robolectric.buildService(CommonService.class, started).create().startCommand(0, 1);
        ShadowLooper.idleMainLooper();
        assertTrue(Registry.getSettingsProvider().isInitialized());

        // the car kit disconnects: driving mode ends (the service host is stopped)
        app.sendBroadcast(new Intent(BluetoothDevice.ACTION_ACL_DISCONNECTED).putExtra(BluetoothDevice.EXTRA_DEVICE, car));
        ShadowLooper.idleMainLooper();
        Intent stopped = shadowOf(app).getNextStoppedService();
        assertNotNull(stopped);
        assertEquals(CommonService.class.getName(), stopped.getComponent().getClassName());
        host.destroy();
        server.stop();
    }
}
