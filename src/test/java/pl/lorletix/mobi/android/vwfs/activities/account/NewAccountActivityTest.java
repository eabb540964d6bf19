package pl.lorletix.mobi.android.vwfs.activities.account;

import android.content.Intent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import app.prefs2.AppPreferences;
import app.prefs2.PrefKey;
import app.resources2.ResourceIds3;
import pl.lorletix.mobi.android.vwfs.activities.launcher.LauncherActivity;
import pl.lorletix.mobi.android.vwfs.activities.login.LoginActivity;
import pl.lorletix.mobi.android.vwfs.activities.registration.main.RegistrationActivity;
import pl.lorletix.mobi.android.vwfs.aztecreader.scanning.manual.ManualVehicleActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static testing.Tap.tap;

/** Job 3: the account hub that the launcher opens offers e-mail registration and log-in, and hands a registration back to the launcher, which goes on to adding a car. */
@RunWith(RobolectricTestRunner.class)
public class NewAccountActivityTest {

    @After
    public void tearDown() {
        Screens.endApp();
    }

    @Test
    public void hubOpensRegistrationAndLoginAndReportsARegistrationToTheLauncher() {
        AppPreferences.putBoolean(PrefKey.TUTORIAL_SHOWN, true);
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        ShadowActivity launcherShadow = Shadows.shadowOf(launcher);
        Intent hubIntent = launcherShadow.getNextStartedActivity();
        ActivityController<NewAccountActivity> controller = Robolectric.buildActivity(NewAccountActivity.class, hubIntent).setup();
        NewAccountActivity hub = controller.get();
        ShadowActivity hubShadow = Shadows.shadowOf(hub);
        assertTrue(Screens.texts(hub).toString(), Screens.texts(hub).containsAll(java.util.Arrays.asList(
                hub.getString(app.resources2.R.string.account_email), hub.getString(app.resources2.R.string.account_facebook), hub.getString(app.resources2.R.string.account_login))));

        tap(hub.findViewById(ResourceIds3.login_card));
        Intent login = Screens.nextStarted(hub, LoginActivity.class);
        assertNotNull(login);
        // back from the log-in screen without logging in: the hub stays
        controller.pause();
        hubShadow.receiveResult(login, 0, null);
        controller.resume();
        assertFalse(hub.isFinishing());

        tap(hub.findViewById(ResourceIds3.email_card));
        Intent registration = Screens.nextStarted(hub, RegistrationActivity.class);
        assertEquals(RegistrationActivity.RegistrationType.EMAIL, registration.getSerializableExtra(RegistrationActivity.REGISTRATION_TYPE));

        hubShadow.receiveResult(registration, BaseAccountActivity.REGISTRATION_OK, null);
        assertTrue(hub.isFinishing());
        assertEquals(BaseAccountActivity.REGISTRATION_OK, hubShadow.getResultCode());

        launcherShadow.receiveResult(hubIntent, BaseAccountActivity.REGISTRATION_OK, null);
        ShadowLooper.idleMainLooper();
        assertNotNull(Screens.nextStarted(launcher, ManualVehicleActivity.class));
    }
}
