/*
 * An Android service that measures distance driven and polls a route count while it runs. From
 * onCreate it sends a request every 60 seconds, and also whenever a RouteRequestEvent arrives; the
 * request carries the profile's track id in its timestamp field. Each successful response's count
 * is posted as a reused Counter event. Location updates pass a null check and a jump filter before
 * their step lengths are added to a running total, which is posted as a reused IntHolder event.
 * onDestroy saves the total through the alert provider and stops the timer and the downloader.
 */
package pl.lorletix.mobi.android.vwfs.services.currentroute;

import app.device.Registry;
import app.location.LocationHolder2;
import app.logging.TaggedLogger;
import app.model3.Counter;
import app.model3.IntHolder;
import app.model3.RouteRequestEvent;
import app.auth.ProtobufResponse;
import app.messages3.CountResponse;
import app.messages3.TimestampRequest;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import downloader.Downloader;

import eventbus.EventBus;
import eventbus.EventBus2;

import app.init.task.DependentInitTask;

import location.JumpFilter;

import pl.lorletix.libraries.events.model.ILocation;

public class CurrentRouteServiceManager extends Service implements Downloader.Listener<TimestampRequest, CountResponse> {

    private final TaggedLogger logger = new DependentInitTask("CurrentRouteService", "yeti-log.txt");
    private final EventBus eventBus = new EventBus();

    /**
     * Registering this service as the listener routes every response to onSuccess, onNetworkFail
     * or onCustomError below.
     */
    private final Downloader requestManager = new Downloader.Builder<TimestampRequest, CountResponse>(this).build();

    /**
     * Each of these two event objects is mutated and posted again, so subscribers always receive
     * the same instance.
     */
    private Counter routeEvent = new Counter(0);
    private IntHolder distanceEvent = new IntHolder(0);

    private ILocation lastLocation;
    private int distanceTraveled;

    private JumpFilter locationFilter = new JumpFilter();

    /**
     * Re-posts itself after 60000 ms, so one post in onCreate starts a loop that only
     * removeCallbacksAndMessages in onDestroy ends.
     */
    private final Runnable routeRunnable = new Runnable() {
        @Override
        public void run() {
            sendRouteRequest();
            handler.postDelayed(this, 60000);
        }
    };
    /**
     * Assigned in onCreate, so routeRunnable must not be posted before that.
     */
    private Handler handler;

    private void sendRouteRequest() {
        TimestampRequest request = new TimestampRequest();
        request.setTimestamp(Registry.getProfileProvider().getTrackId());
        requestManager.sendRequest(request);
    }

    /**
     * Null or filter-rejected fixes return early and leave lastLocation unchanged. For example, a
     * step of 300 raises distanceTraveled by 300 and posts it. A step over 10 * 1000 is only
     * reported to Crashlytics and is not added.
     */
    public void onLocationUpdate(LocationHolder2 holder) {
        ILocation location = holder.getLocation();

        if (location == null)
            return;

        if (!locationFilter.accept(location))
            return;

        if (lastLocation != null) {
            if (lastLocation.roundedDistanceTo(location) > 10 * 1000) {
                FirebaseCrashlytics.getInstance().recordException(new Throwable("Distance more than 10km. "
                        + "last location: " + lastLocation.getLatitude() + " " + lastLocation.getLongitude() +
                        ", current location: " + location.getLatitude() + " " + location.getLongitude() +
                        ", distance: " + lastLocation.roundedDistanceTo(location)));
            } else {
                distanceTraveled += lastLocation.roundedDistanceTo(location);
                distanceEvent.setValue(distanceTraveled);
                EventBus2.post(distanceEvent);
            }
        }

        // Runs after both branches, so after a reported jump the next step is measured from the
        // new point.
        lastLocation = location;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onRouteRequestEvent(RouteRequestEvent routeRequestEvent) {
        sendRouteRequest();
    }

    @Override
    public void onCreate() {
        super.onCreate();

        logger.log2("onCreate()");
        handler = new Handler();

        requestManager.initialize();

        eventBus.subscribe(LocationHolder2.class, this::onLocationUpdate)
                .subscribe(RouteRequestEvent.class, this::onRouteRequestEvent);

        // post without a delay, so the first request goes out as soon as the looper runs it.
        handler.post(routeRunnable);

        distanceTraveled = Registry.getProfileProvider().getTrackDistance();
        logger.log2("UbiAccountService distance reset");
        // The value read from getTrackDistance is overwritten here, so every creation of the
        // service posts a distance of 0.
        distanceTraveled = 0;

        routeEvent.setCount(0);
        distanceEvent.setValue(distanceTraveled);
        EventBus2.post(distanceEvent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Saves the total before the timer and downloader are shut down.
        Registry.getAlertProvider().setTrackDistance(distanceTraveled);

        // A null token removes every pending callback on this handler, routeRunnable included.
        handler.removeCallbacksAndMessages(null);

        logger.log2("onDestroy()");

        requestManager.uninitialize();

        stopSelf();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        logger.log2("onStart()");
        // Only updates the event object; nothing is posted until the next accepted location.
        // START_STICKY asks the system to recreate the service after it is killed.
        distanceEvent.setValue(distanceTraveled);

        return START_STICKY;
    }

    @Override
    public void onSuccess(TimestampRequest request, CountResponse response) {
        routeEvent.setCount(response.getCount());
        EventBus2.post(routeEvent);
    }

    @Override
    public void onNetworkFail(TimestampRequest request) {

    }

    @Override
    public void onCustomError(TimestampRequest request, ProtobufResponse error) {

    }
}
