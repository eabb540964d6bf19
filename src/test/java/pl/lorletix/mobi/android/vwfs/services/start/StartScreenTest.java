package pl.lorletix.mobi.android.vwfs.services.start;

import app.navigation.StartEvent;
import app.device.Registry;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import app.resources2.ResourceIds3;
import pl.lorletix.mobi.android.vwfs.services.common.CommonService;
import server.MainServer;
import server.StandInServer;
import server.TestAccounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The service host asks the server for start screens when it starts and shows the one the server has, once; its card opens its link, its icon closes it. */
@RunWith(RobolectricTestRunner.class)
public class StartScreenTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        GlobalContext.INSTANCE.stop();
    }

    private Intent startScreen() throws InterruptedException {
        // long enough for one retry of the request (its downloader waits 5 s)
        for (int i = 0; i < 150; i++) {
            for (Intent s = shadowOf(app).getNextStartedActivity(); s != null; s = shadowOf(app).getNextStartedActivity()) {
                if (s.getComponent() != null && s.getComponent().getClassName().equals(StartScreenActivity.class.getName())) return s;
            }
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
        return null;
    }

    @Test
    public void theServersStartScreenShowsOnce() throws Exception {
        StandInServer server = StandInServer.startInProcess();
        server.applyTo(GlobalContext.INSTANCE.get());
        TestAccounts.signUp(server, "jan@example.com", "Haslo123");
        MainServer.Account a = server.main.byEmail("jan@example.com");
        a.startScreens.add(new String[] {"7", "Zniżka 10%", "na OC", "Tylko dziś", "http://127.0.0.1:9/a.png", "Sprawdź"});
        // a fresh process: no service host has run yet (the test sandbox keeps the app's statics between tests)
        Registry.getSessionProvider().uninitialize();
        // the launcher's start, which then starts the service host
        Registry.getSessionProvider().setStartType(new StartEvent(0, System.currentTimeMillis()));
        ServiceController<CommonService> host = Robolectric.buildService(CommonService.class).create();
        Intent shown = startScreen();
        assertNotNull(shown);
        StartScreenActivity screen = Robolectric.buildActivity(StartScreenActivity.class, shown).setup().get();
        assertEquals("Zniżka 10%", ((TextView) screen.findViewById(ResourceIds3.titleText)).getText().toString());
        assertEquals("Sprawdź", ((TextView) screen.findViewById(ResourceIds3.buttonText)).getText().toString());
        assertTrue(a.startScreens.isEmpty());
        // its button opens the screen's target through the start-screen link
        assertTrue(screen.findViewById(ResourceIds3.linkCard).getHeight() > 0); // the card shows, holding its words
        screen.findViewById(ResourceIds3.linkCard).performClick();
        assertEquals("inmobi.startscreen:7", shadowOf(app).getNextStartedActivity().getDataString());
        // shown again, its close icon closes it without opening anything
        StartScreenActivity again = Robolectric.buildActivity(StartScreenActivity.class, shown).setup().get();
        again.findViewById(ResourceIds3.closeButton).performClick();
        assertTrue(again.isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());
        host.destroy();
        server.stop();
    }
}
