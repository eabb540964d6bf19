package pl.lorletix.mobi.android.vwfs.activities.settings.refactor;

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
import org.robolectric.shadows.ShadowLooper;

import app.prefs2.AppPreferences;
import app.prefs2.PrefKey;
import app.resources2.ResourceIds4;
import pl.lorletix.mobi.android.vwfs.activities.settings.AutoStartPreferencesFragment;
import pl.lorletix.mobi.android.vwfs.activities.settings.GeneralPreferencesFragment;
import pl.lorletix.mobi.android.vwfs.activities.settings.SoundsPreferencesFragment;
import pl.lorletix.mobi.android.vwfs.activities.settings.WarningsPreferencesFragment;
import resources.StringIds;
import resources.ViewIds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Settings: each settings screen opens (as the settings list opens them); a changed setting is kept and read by the app after a restart. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @After
    public void tearDown() {
        GlobalContext.INSTANCE.stop();
    }

    /** Opens a settings screen as the settings list's rows do. */
    private static PreferenceFragmentCompat open(Class<?> screen, int title) {
        Intent row = new Intent(RuntimeEnvironment.getApplication(), PreferenceHolderActivity.class)
                .putExtra(PreferenceHolderActivity.EXTRA_FRAGMENT, screen).putExtra(PreferenceHolderActivity.EXTRA_TITLE, title);
        PreferenceHolderActivity holder = Robolectric.buildActivity(PreferenceHolderActivity.class, row).setup().get();
        ShadowLooper.idleMainLooper();
        return (PreferenceFragmentCompat) holder.getSupportFragmentManager().findFragmentById(ViewIds.fragmentContainer);
    }

    @Test
    public void eachSettingsScreenOpensAndAChangeIsKept() {
        assertTrue(open(WarningsPreferencesFragment.class, StringIds.warningsPreferences).getPreferenceScreen().getPreferenceCount() > 0);
        assertTrue(open(SoundsPreferencesFragment.class, StringIds.soundsPreferences).getPreferenceScreen().getPreferenceCount() > 0);
        assertTrue(open(AutoStartPreferencesFragment.class, StringIds.autoStartPreferences).getPreferenceScreen().getPreferenceCount() > 0);
        PreferenceFragmentCompat general = open(GeneralPreferencesFragment.class, StringIds.generalPreferences);
        String key = general.getString(ResourceIds4.appDriveDetectKey);
        assertFalse(AppPreferences.getBoolean(PrefKey.APP_DRIVE_DETECT));
        TwoStatePreference detect = general.findPreference(key);
        detect.performClick();
        assertTrue(detect.isChecked());
        assertTrue("stored", AppPreferences.getBoolean(PrefKey.APP_DRIVE_DETECT));
        // the screen opened anew shows what was stored, and the app reads it
        TwoStatePreference again = open(GeneralPreferencesFragment.class, StringIds.generalPreferences).findPreference(key);
        assertTrue(again.isChecked());
        assertTrue(AppPreferences.getBoolean(PrefKey.APP_DRIVE_DETECT));
    }
}
