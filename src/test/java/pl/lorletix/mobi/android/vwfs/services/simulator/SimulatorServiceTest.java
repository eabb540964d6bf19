package pl.lorletix.mobi.android.vwfs.services.simulator;

import android.content.Intent;
import android.os.Environment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

import app.prefs2.AppPreferences;
import config.AppConfig;
import app.prefs2.PrefKey;
import app.ui.helpers.FileStorage;
import eventbus.EventBus2;
import geo.PoiStore;
import geo.location.LocationData;
import location3.LastLocationProvider;
import pl.lorletix.libraries.events.model.ILocation;
import pl.lorletix.mobi.android.vwfs.services.common.CommonService;
import pl.lorletix.mobi.android.vwfs.services.common.TripRecordingTest;
import pl.lorletix.yanosik.mobi.android.common.navi.service.debug.DebugRouteDatabase;
import server.SignedIn;
import server.MainServer;
import server.SimulatorHttp;
import server.StandInServer;
import testing.FreshProcess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 46: the simulator plays a route as the positions the location consumers get, with the POIs of the HTTP stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SimulatorServiceTest {

    @After
    public void tearDown() {
        AppConfig.DEBUG = false;
        FreshProcess.reset();
    }

    @Test
    public void playsRouteAsLocationsWithPoisFromHttpStandIn() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        new File(FileStorage.getStorageDirectory()).mkdirs();
        StandInServer server = StandInServer.startInProcess();
        MainServer.PoiReport report = new MainServer.PoiReport();
        report.id = 7;
        report.poiType = 1;
        report.latitude = 52.2301f;
        report.longitude = 21.0112f;
        server.main.poiReports.add(report);
        SimulatorHttp http = new SimulatorHttp(server.main, 0);
        GlobalContext.INSTANCE.get().setProperty("tatiana_server_url", http.setting());

        String route = "[{\"lat\":52.2300,\"lon\":21.0100,\"speed\":36,\"bearing\":90},"
                + "{\"lat\":52.2300,\"lon\":21.0120,\"speed\":36,\"bearing\":90}]";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SimulatorService.class).putExtra("track", route);
        ServiceController<SimulatorService> simulator = Robolectric.buildService(SimulatorService.class, intent).create().startCommand(0, 1);
        for (int i = 0; i < 100 && (PoiStore.getPois().isEmpty() || EventBus2.get(LocationData.class) == null || !EventBus2.get(LocationData.class).isEnabled()); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        LocationData played = EventBus2.get(LocationData.class);
        simulator.destroy();
        http.stop();
        server.stop();

        assertEquals(1, PoiStore.getPois().size());
        assertEquals(7, PoiStore.getPois().get(0).getId());
        assertTrue(played.isEnabled());
        assertEquals(52.23, played.getLocation().getLatitude(), 1e-4);
        assertEquals(21.01, played.getLocation().getLongitude(), 1e-4);
    }

    /** The played positions carry the track's speed: 36 km/h in a track without times is 10 m/s. */
    @Test
    public void playedPositionsCarryTheTracksSpeed() throws Exception {
        StandInServer server = StandInServer.startInProcess();
        server.applyTo(GlobalContext.INSTANCE.get());
        String route = "[{\"lat\":52.2300,\"lon\":21.0100,\"speed\":36,\"bearing\":90},"
                + "{\"lat\":52.2300,\"lon\":21.0120,\"speed\":36,\"bearing\":90}]";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SimulatorService.class).putExtra("track", route);
        ServiceController<SimulatorService> simulator = Robolectric.buildService(SimulatorService.class, intent).create().startCommand(0, 1);
        for (int i = 0; i < 100 && (EventBus2.get(LocationData.class) == null || !EventBus2.get(LocationData.class).isEnabled()); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        LocationData played = EventBus2.get(LocationData.class);
        simulator.destroy();
        server.stop();

        assertTrue(played.isEnabled());
        assertEquals(10f, played.getLocation().getSpeed(), 0.01f);
    }

    /** A long track asked for while storage is not mounted is not played, and the simulator keeps running. */
    @Test
    public void longTrackWithoutStorageLeavesTheSimulatorRunning() throws Exception {
        StandInServer server = StandInServer.startInProcess();
        server.applyTo(GlobalContext.INSTANCE.get());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SimulatorService.class).putExtra("long_track", "long.json");
        ServiceController<SimulatorService> simulator = Robolectric.buildService(SimulatorService.class, intent).create().startCommand(0, 1);
        boolean playing = SimulatorService.isSimulationRunning();
        simulator.destroy();
        server.stop();

        assertFalse(playing);
    }

    /** The developer setting, on when the app starts, plays the debug route stored last (an earlier track) as the app's positions. */
    @Test
    public void developerSettingPlaysStoredDebugRoute() throws Exception {
        StandInServer server = StandInServer.startInProcess();
        server.applyTo(GlobalContext.INSTANCE.get());
        SignedIn.account(server, "dev@example.com");
        DebugRouteDatabase debugRoutes = DebugRouteDatabase.open(RuntimeEnvironment.getApplication());
        debugRoutes.getDao().insert(("[{\"lat\":52.1000,\"lon\":21.2000,\"speed\":36,\"bearing\":0},"
                + "{\"lat\":52.1002,\"lon\":21.2000,\"speed\":36,\"bearing\":0}]").getBytes());
        debugRoutes.close();
        AppPreferences.putBoolean(PrefKey.DEVELOPER_SIMULATOR, true);
        AppConfig.DEBUG = true; // a debug build: its location takes the simulator's positions (the mock provider)

        ServiceController<CommonService> host = TripRecordingTest.startApp();
        Intent started = null;
        for (int i = 0; i < 50 && started == null; i++) {
            ShadowLooper.idleMainLooper();
            for (Intent next; started == null && (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
                if (SimulatorService.class.getName().equals(next.getComponent().getClassName())) started = next;
            }
        }
        ServiceController<SimulatorService> simulator = Robolectric.buildService(SimulatorService.class, started).create().startCommand(0, 1);
        ILocation position = null;
        for (int i = 0; i < 150 && ((position = LastLocationProvider.instance.getBestLocation()) == null || position.getLongitude() != 21.2); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        simulator.destroy();
        host.destroy();
        server.stop();

        assertEquals(52.1, position.getLatitude(), 1e-3);
        assertEquals(21.2, position.getLongitude(), 1e-6);
    }
}
