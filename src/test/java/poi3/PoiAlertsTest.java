package poi3;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import annotation.Marker;
import annotation.Polygon2;
import app.messages2.TimedEvent;
import app.poi.CategorizedPoiInfo;
import app.poi.PoiCategoryModel;
import app.poi.model.UndercoverPoi;
import app.resources2.ResourceIds4;
import app.section.SectionResultEvent;
import proto.ApiRequest;
import app.location.LocationHolder2;
import app.poi2.PoiBatch;
import eventbus.EventBus;
import app.device.Registry;
import app.navigation.StartEvent;
import eventbus.EventBus2;
import time.Clock;
import pl.lorletix.mobi.android.vwfs.services.common.CommonService;
import pl.lorletix.mobi.android.vwfs.services.location.YanosikLocation;
import pl.lorletix.mobi.android.vwfs.services.sound.SoundRequest;
import server.MainServer;
import server.StandInServer;
import testing.FreshProcess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Speed-camera alert: the background services ask the stand-in for the area's POIs and alert, with sound and distance, as positions near its camera; an average-speed section is measured from its entry to its exit. Issue 50: an undercover car of any make has its category. */
@RunWith(RobolectricTestRunner.class)
public class PoiAlertsTest {
    private ServiceController<CommonService> service;
    static final double CAMERA_LAT = 52.2300, CAMERA_LON = 21.0100;
    public static final double SECTION_LAT = 52.3000, SECTION_LON = 21.1000;

    /** The stand-in keeps a 2 km average-speed section running north from SECTION_LAT, SECTION_LON, limit 80 km/h. */
    public static void keepSection(StandInServer server, int id) {
        MainServer.Section section = new MainServer.Section();
        section.id = id;
        section.speedLimit = 80;
        section.beginLatitude = (float) SECTION_LAT;
        section.beginLongitude = (float) SECTION_LON;
        section.endLatitude = (float) (SECTION_LAT + 2000 / 111195.0);
        section.endLongitude = (float) SECTION_LON;
        server.main.sections.add(section);
    }

    @After
    public void tearDown() {
        // the background host stops as on logout, so the next test starts it afresh
        if (service != null) service.destroy();
        ShadowLooper.idleMainLooper();
        FreshProcess.reset();
    }

    @Test
    public void anUndercoverCarOfAnyMakeHasItsCategory() {
        // the area's undercover car (PoiCatalogResponseMessage's extra) of make 3, a Kia
        TimedEvent car = ApiRequest.mergeFromBytes(new TimedEvent(), new byte[]{24, 3, 18, 0});
        CategorizedPoiInfo poi = (CategorizedPoiInfo) PoiCategoryModel.fromModel(new UndercoverPoi(car));
        assertEquals(ResourceIds4.categoryFlag19, poi.getCategory());
    }

    /** A position the given metres south of the camera, driving north at 72 km/h. */
    static YanosikLocation south(int metres) {
        return south(CAMERA_LAT, CAMERA_LON, metres);
    }

    /** A position the given metres south of a point, driving north at 72 km/h. */
    public static YanosikLocation south(double lat, double lon, int metres) {
        YanosikLocation l = new YanosikLocation("gps", lat - metres / 111195.0, lon);
        l.setSpeed(20f);
        l.setBearing(0f);
        l.setAccuracy(5f);
        l.setTime(System.currentTimeMillis());
        l.setHasSpeed(true);
        l.setHasBearing(true);
        return l;
    }

    @Test
    public void speedCameraAheadRaisesAlertWithSoundAndDistance() throws Exception {
        StandInServer server = StandInServer.startInProcess();
        server.applyTo(GlobalContext.INSTANCE.get());
        MainServer.PoiReport camera = new MainServer.PoiReport();
        camera.id = 77;
        camera.alertType = 2; // AlertType.SPEED_CAMERA_DYNAMIC
        camera.latitude = (float) CAMERA_LAT;
        camera.longitude = (float) CAMERA_LON;
        server.main.poiReports.add(camera);

        List<SoundRequest> sounds = new CopyOnWriteArrayList<>();
        List<Marker> alerts = new CopyOnWriteArrayList<>();
        EventBus listener = new EventBus()
                .subscribe(SoundRequest.class, sounds::add)
                .subscribe(PoiBatch.class, b -> alerts.addAll(b.getItems()));

        // the background host the launcher starts (CommonService.startCommonService)
        Registry.getSessionProvider().setStartType(new StartEvent(0, Clock.now())); // as the launcher does
        service = Robolectric.buildService(CommonService.class).create();
        int[] route = {1400, 1200, 1000, 800, 650, 500};
        for (int i = 0; i < 60 && !hasAlert(alerts, sounds); i++) {
            EventBus2.post(new LocationHolder2(south(route[Math.min(i / 5, route.length - 1)])), false);
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
        listener.unsubscribeAll();
        server.stop();
        assertTrue("alert for the camera within 800 m", hasAlert(alerts, sounds));
    }

    @Test
    public void averageSpeedSectionIsMeasuredFromEntryToExit() throws Exception {
        StandInServer server = StandInServer.startInProcess();
        server.applyTo(GlobalContext.INSTANCE.get());
        keepSection(server, 900);

        List<Integer> stages = new CopyOnWriteArrayList<>();
        List<SectionResultEvent> results = new CopyOnWriteArrayList<>();
        EventBus listener = new EventBus()
                .subscribe(SectionResultEvent.class, results::add)
                .subscribe(PoiBatch.class, b -> {
                    for (Marker m : b.getItems()) {
                        if (m instanceof Polygon2 && m.getMarkerId() == 900 && (stages.isEmpty() || stages.get(stages.size() - 1) != ((Polygon2) m).getSides())) {
                            stages.add(((Polygon2) m).getSides());
                        }
                    }
                });
        Registry.getSessionProvider().setStartType(new StartEvent(0, Clock.now()));
        service = Robolectric.buildService(CommonService.class).create();
        // from 1400 m before the entry (where the area is asked for) to past the exit, 40 m a fix at 72 km/h
        for (int i = 0, metres = -1400; metres <= 2400 && results.isEmpty(); i++) {
            EventBus2.post(new LocationHolder2(south(SECTION_LAT, SECTION_LON, -metres)), false);
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            if (i >= 20) metres += 40;
        }
        listener.unsubscribeAll();
        server.stop();
        // announced before the entry (0), entered (1), measured (2), its last 500 m (3), its exit (4), and the measurement's result
        assertEquals(Arrays.asList(0, 1, 2, 3, 4), stages);
        assertEquals(1, results.size());
    }

    /** The camera's marker closer than 800 m, and its sound (95, the speed camera) requested. */
    static boolean hasAlert(List<Marker> alerts, List<SoundRequest> sounds) {
        boolean marker = false, sound = false;
        for (Marker m : alerts) marker |= m.getMarkerId() == 77 && m.getSize() > 0 && m.getSize() <= 800;
        for (SoundRequest s : sounds) sound |= s.getSoundIds() != null && s.getSoundIds().contains(95);
        return marker && sound;
    }
}
