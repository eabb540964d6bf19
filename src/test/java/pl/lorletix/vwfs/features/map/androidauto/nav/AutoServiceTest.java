package pl.lorletix.vwfs.features.map.androidauto.nav;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import androidx.car.app.CarContext;
import androidx.car.app.Screen;
import androidx.car.app.Session;
import androidx.car.app.navigation.model.NavigationTemplate;
import androidx.car.app.testing.ScreenController;
import androidx.car.app.testing.SessionController;
import androidx.car.app.testing.TestCarContext;
import androidx.car.app.testing.TestScreenManager;
import androidx.lifecycle.Lifecycle;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Method;

import server.SignedIn;
import server.StandInServer;
import testing.FreshProcess;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 42, start: the car host creates AutoService's session; a new user sees the login screen over the map, and signing in on the phone leaves the map template. */
@RunWith(RobolectricTestRunner.class)
public class AutoServiceTest {
    @After
    public void tearDown() {
        FreshProcess.reset();
    }

    @Test
    public void loginScreenUntilSignedInThenTheMap() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        TestCarContext car = TestCarContext.createCarContext(RuntimeEnvironment.getApplication());
        Session session = new AutoService().onCreateSession();
        // what the host's bind does to the session's own CarContext (package-private in the library)
        Method attach = CarContext.class.getDeclaredMethod("attachBaseContext", Context.class, Configuration.class);
        attach.setAccessible(true);
        attach.invoke(session.getCarContext(), car, car.getResources().getConfiguration());
        new SessionController(session, car, new Intent()).moveToState(Lifecycle.State.RESUMED);
        TestScreenManager screens = car.getCarService(TestScreenManager.class);
        assertTrue(screens.getTop() instanceof LoginRequiredScreen);

        new ScreenController(screens.getTop()).moveToState(Lifecycle.State.RESUMED); // the host shows the top screen
        StandInServer server = StandInServer.startInProcess();
        SignedIn.account(server, "kierowca@example.com");
        server.stop();
        for (int i = 0; i < 50 && screens.getTop() instanceof LoginRequiredScreen; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(100);
        }
        Screen top = screens.getTop();
        assertTrue(top instanceof MapScreen);
        assertTrue(top.onGetTemplate() instanceof NavigationTemplate);
    }
}
