package car.map;

import androidx.car.app.Screen;
import androidx.car.app.model.GridItem;
import androidx.car.app.model.GridTemplate;
import androidx.car.app.model.Action;
import androidx.car.app.navigation.model.NavigationTemplate;
import androidx.car.app.testing.ScreenController;
import androidx.car.app.testing.TestCarContext;
import androidx.car.app.OnDoneCallback;
import androidx.car.app.testing.TestScreenManager;
import androidx.lifecycle.Lifecycle;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;

import app.device.Registry;
import app.poi6.PoiNotifierService;
import location3.LastLocationProvider;
import pl.lorletix.mobi.android.vwfs.services.location.YanosikLocation;
import server.SignedIn;
import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 43: the car's report menu sends a hazard at the current position to the stand-in; the cancel screen stops the next one. */
@RunWith(RobolectricTestRunner.class)
public class MapMenuScreenTest {
    private static final OnDoneCallback DONE = new OnDoneCallback() {
    };

    @After
    public void tearDown() {
        Registry.getAppActivation().clearTokens();
        LastLocationProvider.instance.setLastLocation(null);
        GlobalContext.INSTANCE.stop();
    }

    @Test
    public void reportReachesServerAndCancelStopsTheNext() throws Exception {
        StandInServer server = StandInServer.startInProcess();
        server.applyTo(GlobalContext.INSTANCE.get());
        SignedIn.account(server, "jan@example.com");
        PoiNotifierService notifier = new PoiNotifierService();   // as MainServices adds it
        notifier.onCreate();
        LastLocationProvider.instance.setLastLocation(new YanosikLocation("gps", 52.2297, 21.0122));
        TestCarContext car = TestCarContext.createCarContext(RuntimeEnvironment.getApplication());

        click(menuItems(car).get(0));
        Screen cancel = pushed(car);
        assertTrue(cancel instanceof CancelNotifyScreen);
        for (int i = 0; i < 100 && server.main.poiReports.isEmpty(); i++) idle();
        assertEquals(1, server.main.poiReports.size());
        assertEquals(52.2297, server.main.poiReports.get(0).latitude, 1e-3);

        click(menuItems(car).get(1));
        new ScreenController(pushed(car)).moveToState(Lifecycle.State.RESUMED);
        Action done = ((NavigationTemplate) pushed(car).onGetTemplate()).getActionStrip().getActions().get(0);
        done.getOnClickDelegate().sendClick(DONE);
        for (int i = 0; i < 70; i++) idle();
        notifier.onDestroy();
        server.stop();
        assertEquals(1, server.main.poiReports.size());
    }

    private static List<GridItem> menuItems(TestCarContext car) {
        Screen menu = new MapMenuScreen(car);
        new ScreenController(menu).moveToState(Lifecycle.State.RESUMED);
        return (List<GridItem>) (List<?>) ((GridTemplate) menu.onGetTemplate()).getSingleList().getItems();
    }

    private static Screen pushed(TestCarContext car) {
        List<Screen> screens = car.getCarService(TestScreenManager.class).getScreensPushed();
        return screens.get(screens.size() - 1);
    }

    private static void click(GridItem item) {
        item.getOnClickDelegate().sendClick(DONE);
        ShadowLooper.idleMainLooper();
    }

    private static void idle() throws InterruptedException {
        Thread.sleep(100);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    }
}
