package pl.lorletix.mobi.android.vwfs.activities.settings.refactor;

import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.preference.ListPreference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.preference.TwoStatePreference;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import app.prefs2.AppPreferences;
import app.prefs2.PrefKey;
import app.resources2.R;
import app.resources2.ResourceIds4;
import pl.lorletix.mobi.android.vwfs.activities.settings.AutoStartPreferencesFragment;
import pl.lorletix.mobi.android.vwfs.activities.settings.GeneralPreferencesFragment;
import pl.lorletix.mobi.android.vwfs.activities.settings.SoundsPreferencesFragment;
import pl.lorletix.mobi.android.vwfs.activities.settings.WarningsPreferencesFragment;
import resources.ViewIds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.Tap.tap;

/** Settings: each settings screen opens from its row of the settings list; a changed setting is kept and read by the app after a restart. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @After
    public void tearDown() {
        GlobalContext.INSTANCE.stop();
    }

    /** Opens a settings screen by tapping its row of the settings list. */
    private static PreferenceFragmentCompat open(int position, Class<?> screen) {
        NewPreferenceActivity list = Robolectric.buildActivity(NewPreferenceActivity.class).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        tap(((RecyclerView) list.findViewById(ViewIds.recyclerView)).getChildAt(position));
        Intent row = shadowOf(list).getNextStartedActivity();
        PreferenceHolderActivity holder = Robolectric.buildActivity(PreferenceHolderActivity.class, row).setup().get();
        ShadowLooper.idleMainLooper();
        Fragment shown = holder.getSupportFragmentManager().findFragmentById(ViewIds.fragmentContainer);
        assertEquals(screen, shown.getClass());
        return (PreferenceFragmentCompat) shown;
    }

    @Test
    public void eachSettingsScreenOpensAndAChangeIsKept() {
        assertTrue(open(1, WarningsPreferencesFragment.class).getPreferenceScreen().getPreferenceCount() > 0);
        assertTrue(open(3, SoundsPreferencesFragment.class).getPreferenceScreen().getPreferenceCount() > 0);
        assertTrue(open(2, AutoStartPreferencesFragment.class).getPreferenceScreen().getPreferenceCount() > 0);
        PreferenceFragmentCompat general = open(0, GeneralPreferencesFragment.class);
        // the day/night row shows the theme it picks
        ListPreference style = general.findPreference(general.getString(ResourceIds4.appStyleKey));
        assertEquals(general.getString(R.string.appStyleAuto), String.valueOf(style.getSummary()));
        String key = general.getString(ResourceIds4.appDriveDetectKey);
        assertFalse(AppPreferences.getBoolean(PrefKey.APP_DRIVE_DETECT));
        TwoStatePreference detect = general.findPreference(key);
        detect.performClick();
        assertTrue(detect.isChecked());
        assertTrue("stored", AppPreferences.getBoolean(PrefKey.APP_DRIVE_DETECT));
        // the screen opened anew shows what was stored, and the app reads it
        TwoStatePreference again = open(0, GeneralPreferencesFragment.class).findPreference(key);
        assertTrue(again.isChecked());
        assertTrue(AppPreferences.getBoolean(PrefKey.APP_DRIVE_DETECT));
    }
}
