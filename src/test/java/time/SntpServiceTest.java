package time;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.TimeServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 47, SNTP time: the service as MainServices adds it sets Clock's offset from the time server the setting names. */
@RunWith(RobolectricTestRunner.class)
public class SntpServiceTest {

    @After
    public void tearDown() {
        Clock.offsetMillis = 0;
        Clock.synced = false;
        GlobalContext.INSTANCE.stop();
    }

    @Test
    public void syncSetsClockOffsetFromLoopbackTimeServer() throws Exception {
        TimeServer server = new TimeServer(0, 90_000);
        GlobalContext.INSTANCE.get().setProperty("sntp_server", server.setting());
        SntpService service = new SntpService(RuntimeEnvironment.getApplication());
        service.onCreate();
        for (int i = 0; i < 50 && !Clock.synced; i++) Thread.sleep(100);
        service.onDestroy();
        server.stop();
        assertTrue(Clock.synced);
        assertEquals(90_000, Clock.offsetMillis, 1_000);
    }
}
