package app.resources2;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import app.activation.ActivationType;
import app.device.Registry;
import app.resources.ViewIds;
import pl.lorletix.android.vwfs.InmobiApp;
import pl.lorletix.mobi.android.vwfs.activities.account.AccountExpiredActivity;
import pl.lorletix.mobi.android.vwfs.activities.account.Screens;
import pl.lorletix.mobi.android.vwfs.activities.account.NewAccountActivity;
import pl.lorletix.mobi.android.vwfs.activities.launcher.LauncherActivity;
import pl.lorletix.mobi.android.vwfs.activities.login.LoginActivity;
import pl.lorletix.mobi.android.vwfs.services.common.CommonService;
import pl.lorletix.vwfs.features.map.DashboardActivity;
import server.MainServer;
import server.SignedIn;
import server.StandInServer;
import testing.FreshProcess;
import testing.Tap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The app starts: the manifest's Application is created and the launcher sends a new install to the
 * account hub; a signed-in user's session is checked with the server stand-in and the dashboard
 * opens once the service host runs, an expired demo account's goes to the expired screen; with the
 * server down the launcher says that the network failed and offers a retry.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @After
    public void tearDown() throws Exception {
        FreshProcess.reset();
    }

    @Test
    public void newInstallGoesFromLauncherToAccountHub() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof InmobiApp);
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        Intent next = Shadows.shadowOf(launcher).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(NewAccountActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void signedInUserIsRestoredToTheDashboard() throws Exception {
        StandInServer server = signIn();
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        // the session check (the profile request) goes to the stand-in; its answer starts the service host
        Intent service = null;
        for (int i = 0; i < 50 && service == null; i++) {
            run(100);
            service = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        }
        assertNotNull(service);
        // the system's part: the service host is created, its components start and the launcher opens home
        Robolectric.buildService(CommonService.class, service).create().startCommand(0, 1);
        Intent next = null;
        for (int i = 0; i < 50 && next == null; i++) {
            run(100);
            next = Shadows.shadowOf(launcher).getNextStartedActivity();
        }
        assertNotNull(next);
        assertEquals(DashboardActivity.class.getName(), next.getComponent().getClassName());
        server.stop();
    }

    @Test
    public void expiredDemoAccountGoesToTheExpiredScreen() throws Exception {
        StandInServer server = StandInServer.startInProcess();
        server.applyTo(GlobalContext.INSTANCE.get());
        SignedIn.demo(server, "demo@example.com", -1);
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        Intent next = null;
        for (int i = 0; i < 50 && next == null; i++) {
            run(100);
            next = Shadows.shadowOf(launcher).getNextStartedActivity();
        }
        assertNotNull(next);
        assertEquals(AccountExpiredActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(ActivationType.DEMO, next.getSerializableExtra("AccountActivity.ACCOUNT_TYPE"));
        server.stop();
    }

    @Test
    public void serverDownShowsRetry() throws Exception {
        signIn().stop();
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        View retry = launcher.findViewById(ViewIds.retry);
        // the login downloader waits 5 s and 10 s between its tries, then gives up
        for (int i = 0; i < 60 && retry.getVisibility() != View.VISIBLE; i++) run(500);
        assertEquals(View.VISIBLE, retry.getVisibility());
        // the session is intact: the start says that the network failed, not that the session expired
        String network = launcher.getString(R.string.networkError);
        for (int i = 0; i < 10 && !Screens.texts(launcher).contains(network); i++) run(100);
        assertTrue(Screens.texts(launcher).toString(), Screens.texts(launcher).contains(network));
        assertFalse(Screens.texts(launcher).contains(launcher.getString(R.string.sessionErrorMessage)));
        assertEquals(null, Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
    }

    /** A confirmed account with a car on the stand-in, signed in through the login screen. */
    private static StandInServer signIn() throws Exception {
        StandInServer server = StandInServer.startInProcess();
        server.applyTo(GlobalContext.INSTANCE.get());
        MainServer.Vehicle car = new MainServer.Vehicle();
        car.hash = "car-1";
        car.vin = "WVWZZZ1KZAW000001";
        car.registrationNumber = "WA12345";
        server.main.add("jan@example.com", "haslo1234").vehicle = car;
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((TextView) login.findViewById(R.id.inputEmail)).setText("jan@example.com");
        ((TextView) login.findViewById(R.id.inputPassword)).setText("haslo1234");
        Tap.tap(login.findViewById(R.id.fragment_register_new_submit_button));
        for (int i = 0; i < 50 && !login.isFinishing(); i++) run(100);
        assertTrue(Registry.getAppActivation().hasAccessToken());
        return server;
    }

    private static void run(long millis) throws InterruptedException {
        Thread.sleep(millis);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }
}
