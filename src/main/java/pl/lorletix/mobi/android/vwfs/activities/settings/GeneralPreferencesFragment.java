package pl.lorletix.mobi.android.vwfs.activities.settings;

import android.os.Bundle;

import androidx.preference.PreferenceFragmentCompat;

import app.resources2.PreferenceDefaults;

/**
 * General settings: app style, start in the background, drive detection, screen mode.
 */
public class GeneralPreferencesFragment extends PreferenceFragmentCompat {

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        setPreferencesFromResource(PreferenceDefaults.basePreferences, rootKey);
    }
}
