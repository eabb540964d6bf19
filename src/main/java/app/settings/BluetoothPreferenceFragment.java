/*
 * Settings screen that lists the paired Bluetooth devices as switches, each saved under the
 * auto-connect key from BluetoothDeviceKeys. In onCreate, if the adapter is already on, the
 * devices are listed at once. Otherwise a receiver for adapter state changes is registered and the
 * user is asked to turn Bluetooth on. When the adapter reports STATE_ON, the receiver lists the
 * devices and unregisters itself. The receiverRegistered flag records whether that receiver is
 * still registered, so onDestroy only unregisters it while it is.
 */
package app.settings;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.SwitchPreference;

import java.util.Iterator;

import resources.LayoutIds;
import resources.StringIds;

public class BluetoothPreferenceFragment extends PreferenceFragmentCompat {
    private BluetoothAdapter bluetoothAdapter;
    private PreferenceCategory devicesCategory;
    /**
     * True only between registration in onCreate and unregistration by the receiver or onDestroy;
     * unregistering a receiver that is not registered throws IllegalArgumentException.
     */
    private boolean receiverRegistered = false;
    private final BroadcastReceiver stateReceiver = 
            new BluetoothStateReceiver();

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A fully transparent divider hides the separator lines between the preferences.
        setDivider(new ColorDrawable(0));
    }

    /**
     * Because the key comes from buildDeviceKey, the switch reads and saves its checked state
     * under the same preference that markAutoConnect sets.
     */
    public void addDevicePreference(Context context, BluetoothDevice bluetoothDevice) {
        Preference switchPreference = new SwitchPreference(context);
        switchPreference.setIconSpaceReserved(false);
        switchPreference.setTitle(bluetoothDevice.getName());
        switchPreference.setSummary(bluetoothDevice.getAddress());
        switchPreference.setKey(BluetoothDeviceKeys.buildDeviceKey(bluetoothDevice));
        this.devicesCategory.addPreference(switchPreference);
    }

    /**
     * The activity is passed as the context, so this must run while the fragment is attached.
     */
    public void addBondedDevices() {
        Iterator it = this.bluetoothAdapter.getBondedDevices().iterator();
        while (it.hasNext()) {
            addDevicePreference(getActivity(), (BluetoothDevice) it.next());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        
        addPreferencesFromResource(LayoutIds.bluetoothPreferences);
        
        // The category must be looked up before any device is added, because addDevicePreference
        // writes into it.
        this.devicesCategory = (PreferenceCategory) findPreference(getString(StringIds.bluetoothDevicesCategoryKey));
        this.bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // With the adapter already on, the devices are listed at once and the method returns
        // without registering the receiver.
        if (this.bluetoothAdapter.isEnabled()) {
            addBondedDevices();
            return;
        }
        // Reaching this point means the adapter is off: the receiver waits for it to turn on while
        // the system dialog asks the user to enable it.
        IntentFilter intentFilter = new IntentFilter("android.bluetooth.adapter.action.STATE_CHANGED");
        // From API 26 the overload that takes an export flag is used; older versions have only the
        // two-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getActivity().registerReceiver(this.stateReceiver, intentFilter, Context.RECEIVER_EXPORTED);
        } else {
            getActivity().registerReceiver(this.stateReceiver, intentFilter);
        }
        this.receiverRegistered = true;
        startActivityForResult(new Intent("android.bluetooth.adapter.action.REQUEST_ENABLE"), 1);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters only if the receiver has not already removed itself after seeing STATE_ON.
        if (this.receiverRegistered) {
            getActivity().unregisterReceiver(this.stateReceiver);
            this.receiverRegistered = false;
        }
    }

    /**
     * The toolbar's home button closes the whole hosting activity; any other item goes to the
     * default handling.
     */
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(menuItem);
        }
        getActivity().finish();
        return true;
    }

    private class BluetoothStateReceiver extends BroadcastReceiver {
        BluetoothStateReceiver() {
        }

        /**
         * Acts only on the first state change to STATE_ON: it lists the devices, unregisters
         * itself and clears the flag so onDestroy skips unregistering.
         */
        public void onReceive(Context context, Intent intent) {
            // A missing extra yields Integer.MIN_VALUE, which never matches.
            if ("android.bluetooth.adapter.action.STATE_CHANGED".equals(intent.getAction()) && intent.getIntExtra("android.bluetooth.adapter.extra.STATE", Integer.MIN_VALUE) == BluetoothAdapter.STATE_ON) {
                BluetoothPreferenceFragment.this.addBondedDevices();
                BluetoothPreferenceFragment.this.getActivity().unregisterReceiver(this);
                BluetoothPreferenceFragment.setReceiverRegistered(BluetoothPreferenceFragment.this, false);
            }
        }
    }

    /**
     * Static setter through which the inner receiver clears the outer fragment's registration
     * flag.
     */
    static void setReceiverRegistered(BluetoothPreferenceFragment bluetoothPreferenceFragment, boolean registered) {
        bluetoothPreferenceFragment.receiverRegistered = registered;
    }
}
