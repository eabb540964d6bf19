package pl.lorletix.vwfs.features.map.androidauto.nav;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;

import androidx.car.app.CarContext;
import androidx.car.app.OnDoneCallback;
import androidx.car.app.Screen;
import androidx.car.app.Session;
import androidx.car.app.model.Action;
import androidx.car.app.model.ActionStrip;
import androidx.car.app.model.Distance;
import androidx.car.app.model.Item;
import androidx.car.app.model.ItemList;
import androidx.car.app.model.PaneTemplate;
import androidx.car.app.model.Row;
import androidx.car.app.model.SearchTemplate;
import androidx.car.app.model.Template;
import androidx.car.app.navigation.model.Maneuver;
import androidx.car.app.navigation.model.NavigationTemplate;
import androidx.car.app.navigation.model.RoutePreviewNavigationTemplate;
import androidx.car.app.navigation.model.RoutingInfo;
import androidx.car.app.testing.ScreenController;
import androidx.car.app.testing.SessionController;
import androidx.car.app.testing.TestCarContext;
import androidx.car.app.testing.TestScreenManager;
import androidx.lifecycle.Lifecycle;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import app.geocode.GeocodeState;
import app.location.LocationHolder2;
import eventbus.EventBus;
import eventbus.EventBus2;
import eventbus.EventHandler;
import pl.lorletix.mobi.android.vwfs.services.common.CommonService;
import pl.lorletix.vwfs.features.map.androidauto.search.SearchScreen;
import server.SignedIn;
import server.StandInServer;
import testing.FreshProcess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 42, start: the car host creates AutoService's session; a new user sees the login screen over the map, and signing in on the phone leaves the map template. Prints each template shown. */
@RunWith(RobolectricTestRunner.class)
public class AutoServiceTest {
    @After
    public void tearDown() {
        FreshProcess.reset();
    }

    /** The car host binds AutoService and creates its session; its screens. */
    private static TestScreenManager openSession(Session session) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        TestCarContext car = TestCarContext.createCarContext(RuntimeEnvironment.getApplication());
        // what the host's bind does to the session's own CarContext (package-private in the library)
        Method attach = CarContext.class.getDeclaredMethod("attachBaseContext", Context.class, Configuration.class);
        attach.setAccessible(true);
        attach.invoke(session.getCarContext(), car, car.getResources().getConfiguration());
        new SessionController(session, car, new Intent()).moveToState(Lifecycle.State.RESUMED);
        return car.getCarService(TestScreenManager.class);
    }

    @Test
    public void loginScreenUntilSignedInThenTheMap() throws Exception {
        TestScreenManager screens = openSession(new AutoService().onCreateSession());
        print(screens.getTop());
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
        print(top);
        assertTrue(top instanceof MapScreen);
        assertTrue(top.onGetTemplate() instanceof NavigationTemplate);
    }

    /** Job 42: a search in the car lists the geocoder's matches; choosing one starts navigation, and the template shows the route's first step. */
    @Test
    public void choosingASearchResultStartsNavigationWithItsFirstStep() throws Exception {
        StandInServer server = StandInServer.startInProcess();
        server.applyTo(GlobalContext.INSTANCE.get());
        SignedIn.account(server, "kierowca@example.com");
        TestScreenManager screens = openSession(new AutoService().onCreateSession());
        // started by the car host: no start of the app on the phone is stored
        ServiceController<CommonService> host = Robolectric.buildService(CommonService.class).create();
        EventBus2.removeStickyEvent(LocationHolder2.class);
        standing("position", () -> EventBus2.get(LocationHolder2.class) != null);
        Screen map = screens.getTop();
        new ScreenController(map).moveToState(Lifecycle.State.RESUMED);
        click(((NavigationTemplate) map.onGetTemplate()).getActionStrip(), "Szukaj");
        SearchScreen search = (SearchScreen) screens.getTop();
        new ScreenController(search).moveToState(Lifecycle.State.RESUMED);
        standing("search", () -> !((SearchTemplate) search.onGetTemplate()).isLoading()); // its shortcut rows shown
        ((SearchTemplate) search.onGetTemplate()).getSearchCallbackDelegate().sendSearchTextChanged("stary rynek", DONE);
        standing("matches", () -> ((SearchTemplate) search.onGetTemplate()).getItemList() != null
                && ((Row) ((SearchTemplate) search.onGetTemplate()).getItemList().getItems().get(0)).getTitle().toString().equals("Stary Rynek"));
        print(search);
        ((Row) ((SearchTemplate) search.onGetTemplate()).getItemList().getItems().get(0)).getOnClickDelegate().sendClick(DONE);
        assertTrue(screens.getTop() == map);
        new ScreenController(map).moveToState(Lifecycle.State.RESUMED); // the host shows the map again
        standing("route", () -> map.onGetTemplate() instanceof RoutePreviewNavigationTemplate);
        print(map);
        ((RoutePreviewNavigationTemplate) map.onGetTemplate()).getNavigateAction().getOnClickDelegate().sendClick(DONE);
        for (int m = 290; m > 200 && routing(map) == null; m -= 10) {
            at(m);
        }
        print(map);
        host.destroy();
        server.stop();
        // the stand-in's route goes north to the square's parallel, then turns right
        RoutingInfo info = routing(map);
        assertEquals(Maneuver.TYPE_TURN_NORMAL_RIGHT, info.getCurrentStep().getManeuver().getType());
        assertEquals(Distance.UNIT_METERS, info.getCurrentDistance().getDisplayUnit());
        assertTrue(String.valueOf(info.getCurrentDistance()), info.getCurrentDistance().getDisplayDistance() >= 200
                && info.getCurrentDistance().getDisplayDistance() <= 300);
    }

    /** The car's position, the given metres south of the Stary Rynek's parallel and 200 m west of it, heading north at 72 km/h. */
    private static void at(int metresSouth) throws InterruptedException {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(52.4083 - metresSouth / 111195.0);
        fix.setLongitude(16.9305);
        fix.setSpeed(20f);
        fix.setBearing(0f);
        fix.setAccuracy(5f);
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(android.os.SystemClock.elapsedRealtimeNanos());
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        Thread.sleep(100);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    private static RoutingInfo routing(Screen map) {
        Template t = map.onGetTemplate();
        return t instanceof NavigationTemplate && ((NavigationTemplate) t).getNavigationInfo() instanceof RoutingInfo
                && ((RoutingInfo) ((NavigationTemplate) t).getNavigationInfo()).getCurrentStep() != null
                ? (RoutingInfo) ((NavigationTemplate) t).getNavigationInfo() : null;
    }

    /** Job 42, "navigate to" intents: a place name opens the car's search with it and sets no destination; coordinates set the destination. */
    @Test
    public void navigateIntentsSearchANameAndSetCoordinates() throws Exception {
        List<GeocodeState> destinations = new ArrayList<>();
        EventBus bus = new EventBus().subscribe(GeocodeState.class, (EventHandler<GeocodeState>) destinations::add);
        Session session = new AutoService().onCreateSession();
        TestScreenManager screens = openSession(session);
        session.onNewIntent(new Intent(CarContext.ACTION_NAVIGATE, Uri.parse("geo:0,0?q=Stary+Rynek,Poznan")));
        ShadowLooper.idleMainLooper();
        assertEquals("Stary Rynek Poznan", ((SearchTemplate) screens.getTop().onGetTemplate()).getInitialSearchText());
        assertTrue(destinations.isEmpty());
        // a place name as the phone encodes it is searched decoded
        session.onNewIntent(new Intent(CarContext.ACTION_NAVIGATE, Uri.parse("geo:0,0?q=Wawel%2C+Krak%C3%B3w")));
        ShadowLooper.idleMainLooper();
        assertEquals("Wawel  Kraków", ((SearchTemplate) screens.getTop().onGetTemplate()).getInitialSearchText());
        assertTrue(destinations.isEmpty());

        session.onNewIntent(new Intent(CarContext.ACTION_NAVIGATE, Uri.parse("geo:52.4083,16.9335")));
        ShadowLooper.idleMainLooper();
        bus.unsubscribeAll();
        assertEquals(52.4083, destinations.get(0).getGeocodes().get(0).getLocation().getLatitude(), 1e-9);
    }

    /** Job 42: a "navigate to" intent that carries no place leaves the car's screen as it was and sets no destination. */
    @Test
    public void navigateIntentWithoutAPlaceSetsNoDestination() throws Exception {
        List<GeocodeState> destinations = new ArrayList<>();
        EventBus bus = new EventBus().subscribe(GeocodeState.class, (EventHandler<GeocodeState>) destinations::add);
        Session session = new AutoService().onCreateSession();
        TestScreenManager screens = openSession(session);
        Screen top = screens.getTop();
        session.onNewIntent(new Intent(CarContext.ACTION_NAVIGATE));
        ShadowLooper.idleMainLooper();
        bus.unsubscribeAll();
        assertTrue(screens.getTop() == top);
        assertTrue(destinations.isEmpty());
    }

    /** The example's output: the template the host would draw for the screen. */
    private static void print(Screen screen) {
        Template t = screen.onGetTemplate();
        StringBuilder line = new StringBuilder("TEMPLATE " + screen.getClass().getSimpleName() + ": " + t.getClass().getSimpleName());
        if (t instanceof PaneTemplate) line.append(" ").append(((PaneTemplate) t).getTitle());
        ItemList items = t instanceof SearchTemplate ? ((SearchTemplate) t).getItemList()
                : t instanceof RoutePreviewNavigationTemplate ? ((RoutePreviewNavigationTemplate) t).getItemList() : null;
        if (items != null) for (Item item : items.getItems()) line.append(" | ").append(((Row) item).getTitle());
        RoutingInfo info = t instanceof NavigationTemplate ? routing(screen) : null;
        if (info != null) line.append(" step ").append(info.getCurrentStep().getManeuver()).append(" in ").append(info.getCurrentDistance());
        System.out.println(line);
    }

    private static final OnDoneCallback DONE = new OnDoneCallback() {
    };

    private static void click(ActionStrip strip, String title) {
        for (Action a : strip.getActions()) {
            if (a.getTitle() != null && a.getTitle().toString().equals(title)) a.getOnClickDelegate().sendClick(DONE);
        }
    }

    /** Waits while the car stands 300 m south and 200 m west of the Stary Rynek in Poznan, heading north. */
    private static void standing(String what, BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            at(300);
        }
        assertTrue(what, condition.getAsBoolean());
    }
}
