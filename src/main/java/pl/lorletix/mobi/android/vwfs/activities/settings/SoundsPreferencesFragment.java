/*
 * Builds the sound settings screen with five switches and, in debug builds, a test-sound entry.
 * Summaries for volume, phone state and tone follow each switch's state. The phone state switch
 * turns on only once READ_PHONE_STATE is granted; the request goes through a PermissionRequester
 * whose results are forwarded from onRequestPermissionsResult. For speaker and headset, turning
 * one off while the other is already off is vetoed and a confirmation dialog is shown, and
 * confirming switches it off directly. onCreate must load the XML and find the switches before
 * summaries and listeners are set up.
 */
package pl.lorletix.mobi.android.vwfs.activities.settings;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceScreen;
import androidx.preference.SwitchPreference;

import permissions.PermissionHelper;

import requests.PermissionRequester;

import res.R;

import pl.lorletix.mobi.android.vwfs.services.sound.SoundRequest;

import config.AppConfig;

/**
 * Implements ConfirmListener so that the speaker/headset dialog can report the user's confirmation
 * back here.
 */
public class SoundsPreferencesFragment extends PreferenceFragmentCompat implements ConfirmDialogFragment.ConfirmListener {

    SwitchPreference volumePreference;
    SwitchPreference phoneStatePreference;
    SwitchPreference tonePreference;
    SwitchPreference speakerPreference;
    SwitchPreference headsetPreference;
    Preference testButtonPreference;

    /**
     * Assigned in onCreate after the listeners are registered. It is used only when the phone
     * state listener runs later.
     */
    private PermissionRequester permissionHelper;

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {

    }

    /**
     * prefKey comes from the dialog arguments and names the switch the user agreed to turn off.
     * setChecked does not call the change listener, so checkMutualExclusion is not run again and
     * the dialog does not reopen. Speaker and headset then both end up off.
     */
    @Override
    public void onConfirm(String prefKey) {
        SwitchPreference preference = findPreference(prefKey);
        preference.setChecked(false);
    }

    /**
     * Reads each switch's current stored state. This needs onCreate to have found all three
     * switches first.
     */
    public void updateSummaries() {

        if (volumePreference.isChecked()) {
			volumePreference.setSummary(getString(R.string.sound_preference_volume_information_on));
        } else {
            volumePreference.setSummary(getString(R.string.sound_preference_volume_information_off));
        }

        if (phoneStatePreference.isChecked()) {
            phoneStatePreference.setSummary(getString(R.string.sound_preference_phone_state_information_on));
        } else {
            phoneStatePreference.setSummary(getString(R.string.sound_preference_phone_state_information_off));
        }

        if(tonePreference.isChecked()) {
            tonePreference.setSummary(getString(R.string.sound_preference_status_tone_information_on));
        } else {
            tonePreference.setSummary(getString(R.string.sound_preference_status_tone_information_off));
        }
    }

    public void playTestSound(int soundMode) {
        SoundRequest.playSounds(soundMode);
    }

    /**
     * Change listeners run before the new value is stored, so isChecked() still gives the old
     * state. For example, volume is off and the user taps it: isChecked() is false, so the "on"
     * summary is set, and returning true then stores the switch as checked.
     */
    public void setupListeners() {
        volumePreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                if (!volumePreference.isChecked()) {
                    volumePreference.setSummary(getString(R.string.sound_preference_volume_information_on));
                } else {
                    volumePreference.setSummary(getString(R.string.sound_preference_volume_information_off));
                }

                return true;
            }
        });

        phoneStatePreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                if (!phoneStatePreference.isChecked()) {

                    // Turning on without the permission starts a request and vetoes the change.
                    // The switch stays off, and the user must tap it again after granting.
                    if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_PHONE_STATE)
                            != PackageManager.PERMISSION_GRANTED) {
                        permissionHelper.request(getActivity());
                        return false;
                    }

                    phoneStatePreference.setSummary(getString(R.string.sound_preference_phone_state_information_on));
                } else {
                    phoneStatePreference.setSummary(getString(R.string.sound_preference_phone_state_information_off));
                }

                return true;
            }
        });

        tonePreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                if(!tonePreference.isChecked()) {
                    tonePreference.setSummary(getString(R.string.sound_preference_status_tone_information_on));
                }else{
                    tonePreference.setSummary(getString(R.string.sound_preference_status_tone_information_off));
                }
                return true;
            }
        });
    }

    /**
     * Runs from preference1's listener before its change is stored. It blocks only turning
     * preference1 off while preference2 is already off. Trace: speaker on and headset off, tap
     * speaker, true && true, so the dialog shows and false is returned. Speaker on and headset on
     * is allowed, and turning speaker on from off is also allowed.
     */
    public boolean checkMutualExclusion(SwitchPreference preference1, SwitchPreference preference2) {
        if (preference1.isChecked() && !preference2.isChecked()) {
            ConfirmDialogFragment dialog = ConfirmDialogFragment.newInstance(
                    getString(R.string.mutual_exclusions_desc_title),
                    getString(R.string.mutual_exclusions_desc_text),
                    getString(R.string.mutual_exclusions_negative),
                    getString(R.string.mutual_exclusions_positive),
                    preference1.getKey());

            // The target fragment is set so the dialog delivers onConfirm back to this fragment.
            dialog.setTargetFragment(SoundsPreferencesFragment.this, 1919);
            dialog.show(getFragmentManager(), "SoundDialogFragment");
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        addPreferencesFromResource(R.xml.sounds_preferences);

        // The casts assume these keys are SwitchPreferences in the XML. Every switch must exist,
        // since updateSummaries and the listeners use them without null checks.
        volumePreference = (SwitchPreference)findPreference(getString(R.string.pref_key_volume));
        phoneStatePreference = (SwitchPreference)findPreference(getString(R.string.pref_key_phone_state));
        tonePreference = (SwitchPreference)findPreference(getString(R.string.pref_key_tone));
        speakerPreference = (SwitchPreference)findPreference(getString(R.string.pref_key_speaker));
        headsetPreference = (SwitchPreference)findPreference(getString(R.string.pref_key_headset));
        testButtonPreference = findPreference("sounds_test_button");

        // Summaries are filled from the stored states before the listeners start to keep them up
        // to date.
        updateSummaries();
        setupListeners();

        speakerPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                return checkMutualExclusion(speakerPreference, headsetPreference);
            }
        });

        headsetPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                return checkMutualExclusion(headsetPreference, speakerPreference);
            }
        });

        permissionHelper = PermissionHelper.getInstance();

        if (AppConfig.DEBUG) {
            PreferenceScreen ps = (PreferenceScreen) getPreferenceScreen().findPreference("sounds_container");
            Preference preference = new Preference(getActivity());
            // The dialog theme is set on the preference's context before it is added to the
            // screen.
            preference.getContext().setTheme(R.style.dialogTheme);
            preference.setTitle("Odegraj dźwięk testowy");
            preference.setKey("sound_test");
            ps.addPreference(preference);
            preference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    // The mode value is passed straight to SoundRequest.playSounds. Returning true
                    // marks the click as handled.
                    playTestSound(1);
                    return true;
                }
            });
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Up finishes the host activity instead of going back one step.
                getActivity().finish();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Results are passed on so the helper can finish the READ_PHONE_STATE request it started
        // from the phone state listener.
        permissionHelper.handleResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // A transparent divider hides the separator lines between the items.
        setDivider(new ColorDrawable(Color.TRANSPARENT));
    }
}
