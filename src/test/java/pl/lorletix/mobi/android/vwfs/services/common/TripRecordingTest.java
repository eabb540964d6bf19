package pl.lorletix.mobi.android.vwfs.services.common;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.koin.java.KoinJavaComponent;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.util.concurrent.TimeUnit;

import app.account.network.EmailRequestV2;
import app.account.network.PhoneRegistrationHandler;
import app.auth.ProtobufResponse;
import downloader.Downloader;
import pl.lorletix.mobi.android.vwfs.activities.launcher.LauncherActivity;
import pl.lorletix.mobi.android.vwfs.services.network.newmessages.model.Registration;
import testing.FreshProcess;
import server.MainServer;
import server.StandInServer;
import server.TimeServer;
import startup.AccountController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 22: the background host records a drive (positions, gyroscope) and uploads it to the server. */
@RunWith(RobolectricTestRunner.class)
public class TripRecordingTest {

    @After
    public void tearDown() {
        FreshProcess.reset();
    }

    private static void idle(long seconds) {
        for (int i = 0; i < seconds; i++) {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
    }

    /**
     * Logged in: a new e-mail account, saved as the registration screen saves it, with the e-mail
     * confirmed and a car on the account (other jobs).
     */
    public static void signIn(StandInServer server, String email) throws InterruptedException {
        Registration[] registration = new Registration[1];
        Downloader<EmailRequestV2, PhoneRegistrationHandler> register = new Downloader.Builder<>(
                new Downloader.Listener<EmailRequestV2, PhoneRegistrationHandler>() {
                    public void onSuccess(EmailRequestV2 request, PhoneRegistrationHandler response) {
                        registration[0] = response.registrationResponse;
                    }
                    public void onNetworkFail(EmailRequestV2 request) {}
                    public void onCustomError(EmailRequestV2 request, ProtobufResponse response) {}
                }).addResponseClasses(PhoneRegistrationHandler.class).build();
        register.sendRequest(new EmailRequestV2(email, "secret12", "Jan", new int[0], ""));
        for (int i = 0; i < 50 && registration[0] == null; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        KoinJavaComponent.get(AccountController.class).onRegistration(registration[0]);
        server.main.confirm(email);
        MainServer.Vehicle car = new MainServer.Vehicle();
        car.hash = "car-1";
        car.vin = "WVWZZZ1JZXW000001";
        car.registrationNumber = "PO12345";
        server.main.byEmail(email).vehicle = car;
    }

    /** The app started: the launcher, and the background host it starts. */
    public static ServiceController<CommonService> startApp() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(LauncherActivity.class).setup();
        Intent started = null;
        for (int i = 0; i < 50 && started == null; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            for (Intent next; started == null && (next = shadowOf(app).getNextStartedService()) != null; ) {
                if (CommonService.class.getName().equals(next.getComponent().getClassName())) started = next;
            }
        }
        assertNotNull(started);
        return Robolectric.buildService(CommonService.class, started).create().startCommand(0, 1);
    }

    /** Where drive() goes: Poznań's longitude unless a test drives elsewhere. */
    private static double longitude = 16.90;

    /** Fixes from..from+count-1 of a drive north at 15 m/s, one a second, each with a gyroscope sample. */
    private static void drive(int from, int count) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        ShadowSensorManager sensors = shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE));
        Sensor gyroscope = ((SensorManager) app.getSystemService(Context.SENSOR_SERVICE)).getDefaultSensor(Sensor.TYPE_GYROSCOPE);
        for (int i = from; i < from + count; i++) {
            Location fix = new Location(LocationManager.GPS_PROVIDER);
            fix.setLatitude(52.40 + i * 0.000135);
            fix.setLongitude(longitude);
            fix.setSpeed(15f);
            fix.setAccuracy(5f);
            fix.setTime(System.currentTimeMillis());
            fix.setElapsedRealtimeNanos(android.os.SystemClock.elapsedRealtimeNanos());
            shadowOf(locationManager).simulateLocation(fix);
            sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(gyroscope)
                    .setValues(new float[]{0f, 0f, 0.3f}).setTimestamp(android.os.SystemClock.elapsedRealtimeNanos()).build());
            Thread.sleep(50);
            idle(1);
        }
    }

    /** The app started for a signed-in driver, with a gyroscope and location permission; the time servers of sntp_server are unanswered. */
    private static ServiceController<CommonService> startDriving(StandInServer server, TimeServer time) throws InterruptedException {
        server.applyTo(GlobalContext.INSTANCE.get());
        // unanswered, each SNTP read would wait out its timeout
        GlobalContext.INSTANCE.get().setProperty("sntp_server", time.setting());
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        signIn(server, "jan@example.com");
        shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE)).addSensor(ShadowSensor.newInstance(Sensor.TYPE_GYROSCOPE));
        ServiceController<CommonService> service = startApp();
        idle(30);
        return service;
    }

    @Test
    public void aDriveIsStoredAndUploaded() throws Exception {
        StandInServer server = StandInServer.startInProcess();
        TimeServer time = new TimeServer(0, 0);
        ServiceController<CommonService> service = startDriving(server, time);

        // a drive north at 15 m/s, about 1.2 km
        long began = System.currentTimeMillis();
        drive(0, 90);
        long drove = System.currentTimeMillis() - began;
        MainServer.Account account = server.main.byEmail("jan@example.com");
        // the parts go up one after another, 2 s apart
        for (int i = 0; i < 150 && (account.tripList.isEmpty() || account.tripList.get(0).points < 85); i++) {
            Thread.sleep(200);
            idle(1);
        }
        service.destroy();
        server.stop();
        time.stop();

        assertEquals(1, account.tripList.size());
        MainServer.Trip trip = account.tripList.get(0);
        assertTrue(trip.points >= 85);
        assertTrue(trip.distance > 1200 && trip.distance < 1400);
        assertTrue(trip.end - trip.start > drove / 2 && trip.end - trip.start <= drove);
    }

    @Test
    public void aDriveWestOfGreenwichIsStoredToo() throws Exception {
        StandInServer server = StandInServer.startInProcess();
        TimeServer time = new TimeServer(0, 0);
        ServiceController<CommonService> service = startDriving(server, time);

        // the same drive north in Dublin, at 6.26 degrees west
        longitude = -6.26;
        drive(0, 90);
        longitude = 16.90;
        MainServer.Account account = server.main.byEmail("jan@example.com");
        for (int i = 0; i < 150 && account.tripList.isEmpty(); i++) {
            Thread.sleep(200);
            idle(1);
        }
        service.destroy();
        server.stop();
        time.stop();

        assertEquals(1, account.tripList.size());
    }

    @Test
    public void aDriveWaitsWhileTheServerIsUnreachableAndGoesUpOnceItIsBack() throws Exception {
        StandInServer server = StandInServer.startInProcess();
        TimeServer time = new TimeServer(0, 0);
        ServiceController<CommonService> service = startDriving(server, time);
        MainServer.Account account = server.main.byEmail("jan@example.com");

        server.refusing = true;
        drive(0, 90); // the 2-minute store comes at its end, and its upload fails
        idle(20);
        assertTrue(account.tripList.isEmpty());

        server.refusing = false;
        drive(90, 10);
        // at the next store the waiting part goes up first, then the new one (slow on a loaded machine)
        for (int i = 0; i < 300 && (account.tripList.isEmpty() || account.tripList.get(0).points < 95); i++) {
            Thread.sleep(200);
            idle(1);
        }
        service.destroy();
        server.stop();
        time.stop();

        assertEquals(1, account.tripList.size());
        assertTrue(account.tripList.get(0).points >= 95);
    }
}
