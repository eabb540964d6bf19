package pl.lorletix.mobi.android.vwfs.profile.logout;

import android.content.Intent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import app.resources2.ResourceIds3;
import pl.lorletix.mobi.android.vwfs.activities.launcher.LauncherActivity;
import pl.lorletix.mobi.android.vwfs.activities.account.NewAccountActivity;
import pl.lorletix.mobi.android.vwfs.profile.ProfileTest;
import pl.lorletix.mobi.android.vwfs.profile.UserProfileActivity;
import server.StandInServer;
import server.TestAccounts;
import testing.Tap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Log out from the profile: the app restarts signed out, at the account hub. */
@RunWith(RobolectricTestRunner.class)
public class LogoutTest {
    private StandInServer server;

    @After
    public void tearDown() {
        if (server != null) server.stop();
        GlobalContext.INSTANCE.stop();
    }

    private void signIn() throws Exception {
        server = StandInServer.startInProcess();
        server.applyTo(GlobalContext.INSTANCE.get());
        TestAccounts.signUp(server, "jan@example.com", "Haslo123");
    }

    @Test
    public void logoutReturnsToTheAccountHub() throws Exception {
        signIn();
        UserProfileActivity profile = ProfileTest.shown(Robolectric.buildActivity(UserProfileActivity.class).setup().get());
        LogoutActivity logout = ProfileTest.open(profile, resources.R.id.tvLogoutButton, LogoutActivity.class);
        Tap.tap(logout.findViewById(ResourceIds3.buttonConfirm));
        // the launcher's RESTART action starts a fresh launcher and finishes, which sends the signed-out app to the hub
        LauncherActivity restarting = Robolectric.buildActivity(LauncherActivity.class, ProfileTest.restart()).create().get();
        assertTrue(restarting.isFinishing());
        Intent fresh = Shadows.shadowOf(restarting).getNextStartedActivity();
        assertEquals(LauncherActivity.class.getName(), fresh.getComponent().getClassName());
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class, fresh).setup().get();
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        Intent hub = Shadows.shadowOf(launcher).getNextStartedActivity();
        assertNotNull(hub);
        assertEquals(NewAccountActivity.class.getName(), hub.getComponent().getClassName());
    }
}
