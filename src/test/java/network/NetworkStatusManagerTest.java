package network;

import android.app.Application;
import android.net.ConnectivityManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import app.net.ReconnectEvent;
import eventbus.EventBus2;
import poi3.Reading;
import status.NetworkStatusEvent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 47, network status: as MainServices joins it, with the app's own connection checker. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NetworkStatusManagerTest {
    private final AtomicInteger outdated = new AtomicInteger();
    private NetworkStatusManager manager;

    @Before
    public void start() throws InterruptedException {
        EventBus2.init();
        Application app = RuntimeEnvironment.getApplication();
        // No network: every check of the connection reports offline.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        manager = new NetworkStatusManager(new InternetConnectionChecker(app), outdated::incrementAndGet);
        manager.onCreate();
        // Its start runs first on its own thread; once this runs after it, it has subscribed.
        CountDownLatch started = new CountDownLatch(1);
        manager.getHandler().post(started::countDown);
        assertTrue(started.await(10, TimeUnit.SECONDS));
    }

    @After
    public void stop() {
        manager.onDestroy();
    }

    @Test
    public void statusFollowsServerRepliesConnectionChecksAndPoiDownloads() {
        // A server reply says the link is up.
        EventBus2.post(new ReconnectEvent(), false);
        await(() -> networkStatus() == 2);
        assertEquals(2, EventBus2.get(PairEvent.class).getFirst());

        // A failed POI download makes it check the connection, which finds none.
        EventBus2.post(new Reading(7000, false), false);
        await(() -> networkStatus() == 1);

        // A POI download that got through marks the POI data fresh.
        EventBus2.post(new Reading(7000, true), false);
        await(() -> EventBus2.get(PairEvent.class).getSecond() == 2);

        // With no location yet there is no reference point, so the data reads outdated, once.
        manager.checkPoiOutdated();
        manager.checkPoiOutdated();
        assertEquals(1, outdated.get());
        assertEquals(1, EventBus2.get(PairEvent.class).getSecond());
    }

    private static int networkStatus() {
        NetworkStatusEvent event = EventBus2.get(NetworkStatusEvent.class);
        return event == null ? 0 : event.getStatus();
    }

    private static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue(condition.getAsBoolean());
    }
}
