/*
 * Builds the auto-start settings screen, which opens sub-screens and guards an accessibility
 * switch. The Bluetooth entry asks for BLUETOOTH_SCAN and BLUETOOTH_CONNECT on Android 12 and
 * later, then opens the Bluetooth device screen in PreferenceHolderActivity. The general entry
 * opens the favourite apps screen the same way. The accessibility switch refuses to turn on while
 * the service is off and shows a ConfirmDialogFragment with this fragment as its target.
 * Confirming opens the system accessibility settings, and onActivityResult ticks the switch once
 * the service reports as enabled. Debug builds get an extra entry that opens a debug activity.
 */
package pl.lorletix.mobi.android.vwfs.activities.settings;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceScreen;
import androidx.preference.SwitchPreference;

import androidx.activity.result.contract.ActivityResultContracts;

import app.settings.BluetoothPreferenceFragment;
import app.settings.FavoriteAppsFragment;

import res.R;

import app.ui.helpers.AccessibilityUtil;

import permissions.dispatcher.PermissionUtils;

import config.AppConfig;

import pl.lorletix.mobi.android.vwfs.activities.settings.refactor.PreferenceHolderActivity;

/**
 * Implements ConfirmListener so that the positive button of the accessibility dialog calls back
 * into this fragment.
 */
public class AutoStartPreferencesFragment extends PreferenceFragmentCompat implements ConfirmDialogFragment.ConfirmListener {

    /**
     * Kept as a field so that onActivityResult can tick the switch after the user returns from
     * system settings. It is null when the XML has no preference with this key.
     */
    SwitchPreference accessibilityPreference;
    private ActivityResultLauncher<String> permissionLauncher;
    private ActivityResultLauncher<String[]> bluetoothPermissionsLauncher;

    public AutoStartPreferencesFragment() {
        // Both launchers are registered in the constructor because registration has to happen
        // before the fragment reaches the STARTED state. Both report to onPermissionResult.
        permissionLauncher = registerForActivityResult(
                new ActivityResultContracts.RequestPermission(), this::onPermissionResult);
        // The request counts as granted only when the map is non-empty and no permission was
        // denied. For example, {SCAN:true, CONNECT:false} gives false, and an empty map from a
        // cancelled request also gives false.
        bluetoothPermissionsLauncher = registerForActivityResult(
                new ActivityResultContracts.RequestMultiplePermissions(),
                result -> onPermissionResult(!result.isEmpty() && !result.containsValue(false)));
    }

    /**
     * A grant opens the Bluetooth device screen with the same extras as onBluetoothClick. A denial
     * does nothing, so the user stays on this screen.
     */
    private void onPermissionResult(Boolean granted) {
        if (granted) {
            Intent intent = new Intent(getContext(), PreferenceHolderActivity.class);
            // The fragment class goes in as a Serializable extra, and the title goes in as an int
            // string resource id rather than as text.
            intent.putExtra("GeneralPreferenceActivity.EXTRA_FRAGMENT",
                    BluetoothPreferenceFragment.class);
            intent.putExtra("GeneralPreferenceActivity.EXTRA_TITLE",
                    R.string.settings_menu_bluetooth_devices);
            startActivity(intent);
        }
    }

    /**
     * The runtime request happens only on Android 12 (S) and later, where these permissions exist.
     * On older versions, or when both permissions are already held, the screen opens at once. It
     * returns true so the click counts as handled.
     */
    private boolean onBluetoothClick(Preference preference) {
        if (!PermissionUtils.hasSelfPermissions(requireContext(),
                    Manifest.permission.BLUETOOTH_SCAN,
                    Manifest.permission.BLUETOOTH_CONNECT) &&
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            bluetoothPermissionsLauncher.launch(new String[]{
                    Manifest.permission.BLUETOOTH_SCAN,
                    Manifest.permission.BLUETOOTH_CONNECT});
        } else {
            Intent intent = new Intent(getContext(), PreferenceHolderActivity.class);
            intent.putExtra("GeneralPreferenceActivity.EXTRA_FRAGMENT",
                    BluetoothPreferenceFragment.class);
            intent.putExtra("GeneralPreferenceActivity.EXTRA_TITLE",
                    R.string.settings_menu_bluetooth_devices);
            startActivity(intent);
        }
        return true;
    }

    private boolean onGeneralClick(Preference preference) {
        Intent intent = new Intent(getContext(), PreferenceHolderActivity.class);
        intent.putExtra("GeneralPreferenceActivity.EXTRA_FRAGMENT",
                FavoriteAppsFragment.class);
        intent.putExtra("GeneralPreferenceActivity.EXTRA_TITLE",
                R.string.settings_menu_xperia_apps);
        startActivity(intent);
        return true;
    }

    /**
     * Looks up the debug activity by name at run time so that this code builds without it. If the
     * class is absent, the click does nothing but is still reported as handled.
     */
    private boolean onDebugToolsClick(Preference preference) {
        try {
            startActivity(new Intent(getActivity(), Class.forName("pl.lorletix.mobi.android.vwfs.debug.DebugActivity")));
        } catch (ClassNotFoundException e) {
            // The debug activity is not part of every build
        }
        return true;
    }

    /**
     * Bridge used by the anonymous change listener. Its result decides whether the switch change
     * is stored.
     */
    static boolean checkAccessibility(AutoStartPreferencesFragment context, SwitchPreference preference) {
        return context.ensureAccessibilityEnabled(preference);
    }

    /**
     * Left empty because the screen is loaded in onCreate through addPreferencesFromResource.
     */
    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {

    }

    /**
     * Called by the dialog's positive button. prefKey is ignored, since only the accessibility
     * switch uses this dialog. Request code 5002 is matched again in onActivityResult.
     */
    @Override
    public void onConfirm(String prefKey) {
        Intent i = new Intent(android.provider.Settings.ACTION_ACCESSIBILITY_SETTINGS);
        startActivityForResult(i, 5002);
    }

    /**
     * Returns false to veto a change. That happens only when the switch is off, so the user is
     * turning it on, and the accessibility service is not enabled. Turning the switch off, or
     * turning it on with the service already enabled, is allowed.
     */
    private boolean ensureAccessibilityEnabled(SwitchPreference preference) {

        // The switch stays off until the accessibility service is enabled
        if(!preference.isChecked()) {
            if(!AccessibilityUtil.isAccessibilityEnabled(getActivity())){
                ConfirmDialogFragment dialog = ConfirmDialogFragment.
                        newInstance(getString(R.string.enable_accessibility),
                                getString(R.string.autoarm_accessibility_information),
                                getString(R.string.enable),
                                getString(R.string.cancel),
                                preference.getKey());

                // The target fragment is set so the dialog can cast it back to ConfirmListener and
                // deliver onConfirm here.
                dialog.setTargetFragment(AutoStartPreferencesFragment.this,
                        1918);
                dialog.show(getFragmentManager(), "AccessibilityDialogFragment");

                // The switch stays unchecked now. onActivityResult ticks it later if the user
                // enables the service.
                return false;
            }else return true;
        }
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // resultCode is not used. Success is judged by reading the service state again after
        // returning from the settings screen.
        switch (requestCode){
            case 5002:
                if (AccessibilityUtil.isAccessibilityEnabled(getActivity())){
                    if (accessibilityPreference != null) {
                        // setChecked does not call the change listener, so
                        // ensureAccessibilityEnabled is not run again here.
                        accessibilityPreference.setChecked(true);
                    }
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // Loaded here, after super.onCreate has set up the preference manager.
        addPreferencesFromResource(R.xml.autostart_preferences);

        Preference btPreference = findPreference(getString(R.string.pref_key_bluetooth));
        if (btPreference != null) {
            btPreference.setOnPreferenceClickListener(this::onBluetoothClick);
        }

        Preference generalPreference = findPreference(getString(R.string.pref_key_general));
        if (generalPreference != null) {
            generalPreference.setOnPreferenceClickListener(this::onGeneralClick);
        }

        // The cast assumes that the XML declares this key as a SwitchPreference.
        accessibilityPreference = (SwitchPreference) findPreference(getString(R.string.pref_key_enable_accessibility));
        if (accessibilityPreference != null) {
            accessibilityPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(@NonNull Preference preference, Object newValue) {
                    // Passes the field rather than the callback argument. Both refer to the same
                    // switch here.
                    return checkAccessibility(AutoStartPreferencesFragment.this,
                                              accessibilityPreference);
                }
            });
        }

        // In debug builds only, an entry is appended to the container keyed "autostart_container",
        // which the XML must declare as a PreferenceScreen.
        if (AppConfig.DEBUG) {
            PreferenceScreen ps = (PreferenceScreen)getPreferenceScreen().findPreference("autostart_container");
            Preference preference = new Preference(getActivity());
            preference.setTitle("Debug tools");
            ps.addPreference(preference);
            preference.setOnPreferenceClickListener(this::onDebugToolsClick);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // A transparent divider hides the separator lines between the items.
        setDivider(new ColorDrawable(Color.TRANSPARENT));
    }
}
