package pl.lorletix.mobi.android.vwfs.activities.settings;

import android.os.Bundle;

import androidx.preference.PreferenceFragmentCompat;

import app.resources2.PreferenceDefaults;

/**
 * Warning settings: which alert types are shown.
 */
public class WarningsPreferencesFragment extends PreferenceFragmentCompat {

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        setPreferencesFromResource(PreferenceDefaults.additionalPreferences, rootKey);
    }
}
