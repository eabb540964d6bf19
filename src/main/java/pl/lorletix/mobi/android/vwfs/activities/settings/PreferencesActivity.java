/*
 * Runs the top-level settings screen, built from a header XML. Each header opens one of the
 * fragment classes allowed by isValidFragment. The action bar shows an Up arrow, which acts like
 * the back key.
 */
package pl.lorletix.mobi.android.vwfs.activities.settings;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.preference.PreferenceFragmentCompat;

import java.util.List;

import app.settings.AppCompatPreferenceActivity;
import app.settings.BluetoothPreferenceFragment;
import app.settings.FavoriteAppsFragment;

import res.R;

public class PreferencesActivity extends AppCompatPreferenceActivity {

    /**
     * Set in setupActionBar. It is null when the theme provides no action bar.
     */
    ActionBar actionBar;

    private void setupActionBar() {
        actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    /**
     * The platform calls this before creating a fragment named by a header or by an intent, and
     * refuses any name not listed. Names are compared as fully qualified class names, so a new
     * header fragment class must be added here.
     */
    @Override
    protected boolean isValidFragment(String fragmentName) {
        return PreferenceFragmentCompat.class.getName().equals(fragmentName)
                || WarningsPreferencesFragment.class.getName().equals(fragmentName)
                || AutoStartPreferencesFragment.class.getName().equals(fragmentName)
                || SoundsPreferencesFragment.class.getName().equals(fragmentName)
                || FavoriteAppsFragment.class.getName().equals(fragmentName)
                || BluetoothPreferenceFragment.class.getName().equals(fragmentName)
                || GeneralPreferencesFragment.class.getName().equals(fragmentName);
    }

    @Override
    public void onBuildHeaders(List<Header> target) {
        // Parses preference_headers into the target list that the platform shows.
        loadHeadersFromResource(R.xml.preference_headers, target);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run first because it assigns the actionBar field used on the next line.
        setupActionBar();
        actionBar.setTitle(R.string.global_settings_page_title);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The Up arrow behaves like back, returning to the previous screen.
            case android.R.id.home:
                onBackPressed();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
