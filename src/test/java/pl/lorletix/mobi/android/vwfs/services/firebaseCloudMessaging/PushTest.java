package pl.lorletix.mobi.android.vwfs.services.firebaseCloudMessaging;

import app.navigation.StartEvent;
import app.device.Registry;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import com.google.firebase.messaging.FirebaseMessagingService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

import java.net.URLEncoder;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import pl.lorletix.mobi.android.vwfs.activities.deeplink.DeepLinkingActivity;
import pl.lorletix.mobi.android.vwfs.services.common.CommonService;
import pl.lorletix.vwfs.features.map.DashboardActivity;
import server.MainServer;
import server.StandInServer;
import server.TestAccounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A push arrives as FCM delivers it to the manifest's messaging service, is shown, tapped and opens its target in the running app. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    private StandInServer server;
    private ServiceController<CommonService> host;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        server = StandInServer.startInProcess();
        server.applyTo(GlobalContext.INSTANCE.get());
        TestAccounts.signUp(server, "jan@example.com", "Haslo123");
        // a fresh process: no service host has run yet (the test sandbox keeps the app's statics between tests)
        Registry.getSessionProvider().uninitialize();
        // the launcher's start, which then starts the service host
        Registry.getSessionProvider().setStartType(new StartEvent(0, System.currentTimeMillis()));
        host = Robolectric.buildService(CommonService.class).create();
    }

    @After
    public void tearDown() {
        try {
            if (host != null) host.destroy();
            server.stop();
        } finally {
            GlobalContext.INSTANCE.stop();
        }
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 40 && !done.getAsBoolean(); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
    }

    /** The first activity started since the last look that is of that class (others the app opened meanwhile are passed over). */
    private Intent started(Class<?> screen) {
        for (Intent i = shadowOf(app).getNextStartedActivity(); i != null; i = shadowOf(app).getNextStartedActivity()) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(screen.getName())) return i;
        }
        throw new AssertionError(screen.getSimpleName() + " was not started");
    }

    /** FCM delivers the push; the user taps its notification; the link it carries is opened. Returns the main screen's intent. */
    private Intent tap(int appView, String extra) throws Exception {
        String json = "{\"title\":\"Oferta\",\"text\":\"Nowa oferta\",\"appView\":" + appView + ",\"extra\":\"" + extra + "\"}";
        Intent delivery = new Intent(FirebaseMessagingService.ACTION_MESSAGING_EVENT)
                .putExtra("notificationType", "7").putExtra("google.message_id", "m1")
                .putExtra("pushMessage", URLEncoder.encode(json, "UTF-8"));
        Robolectric.buildService(YanosikFirebaseMessagingService.class, delivery).create().startCommand(0, 1);
        Notification n = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(7);
        assertNotNull(n);
        assertEquals("Oferta", shadowOf(n).getContentTitle().toString());
        new NotificationActionReceiver().onReceive(app, shadowOf(n.contentIntent).getSavedIntent());
        Robolectric.buildActivity(DeepLinkingActivity.class, started(DeepLinkingActivity.class)).setup();
        Intent main = started(DashboardActivity.class);
        assertEquals(appView, main.getIntExtra("app_view_action", -1));
        return main;
    }

    @Test
    public void pushesOpenTheirTargetsAndAreReported() throws Exception {
        MainServer.Account a = server.main.byEmail("jan@example.com");
        // the host registers the current token as it starts (let it land first); a new token FCM hands over replaces it
        await(() -> a.pushToken != null);
        Robolectric.buildService(YanosikFirebaseMessagingService.class,
                new Intent(FirebaseMessagingService.ACTION_NEW_TOKEN).putExtra("token", "token-1")).create().startCommand(0, 1);
        await(() -> "token-1".equals(a.pushToken));
        assertEquals("token-1", a.pushToken);

        // app view 3: the dashboard's insurance tab (NavigationActivity routes it)
        tap(3, "");
        // PushEvent RECEIVED 2, CLICKED 3
        await(() -> a.pushEvents.size() >= 2);
        assertTrue(a.pushEvents.toString(), a.pushEvents.contains("Oferta 2") && a.pushEvents.contains("Oferta 3"));

        // app view 2: the web page the push carries, opened over the main screen
        assertEquals("https://example.com/oferta", tap(2, "https://example.com/oferta").getStringExtra("push_extra_web"));
        // an unknown app view: just the main screen
        tap(99, "");
    }
}
