/*
 * Combines network reachability and POI data freshness into a status pair posted on EventBus2. On
 * create it resets both statuses to 1, starts the connection checker, begins a five-second
 * freshness poll and subscribes to location, reading and reconnect events. Checker results are
 * moved onto the service handler; a result of 1 schedules a retry after five seconds, so checks
 * repeat until a 2 arrives. POI status becomes 2 when a flagged Reading arrives. It falls back to
 * 1 when the location moves past the threshold distance or the update is too old.
 */
package network;

import app.location.LocationHolder2;
import app.net.ReconnectEvent;

import eventbus.EventBus;
import eventbus.EventBus2;

import poi3.Reading;

import pl.lorletix.libraries.events.model.ILocation;

import status.NetworkStatusEvent;

import time.Clock;

import pl.lorletix.mobi.android.vwfs.services.common.implementation.BaseService;

public class NetworkStatusManager extends BaseService implements ConnectionChecker.ConnectionStatusListener {
    /**
     * Static, so it is shared by every instance; onCreateAsync resets it to 1.
     */
    public static int poiStatus;
    private final SoundErrorListener poiListener;
    protected int networkStatus;
    /**
     * Re-posts itself every five seconds on the service handler until onDestroyAsync removes all
     * handler callbacks.
     */
    protected Runnable periodicPoiCheck = new Runnable() {
        public void run() {
            checkPoiOutdated();
            getHandler().postDelayed(periodicPoiCheck, 5000);
        }
    };
    private ILocation previousLocation;
    private ILocation currentLocation;
    /**
     * Replaced by the value of each flagged Reading; checkPoiOutdated compares it with
     * roundedDistanceTo.
     */
    private int distanceThreshold = 7000;
    private long lastUpdateTime;
    private final EventBus eventBus = new EventBus();
    private final ConnectionChecker connectionChecker;
    /**
     * Held as one Runnable instance so that removeCallbacks in onStatusChanged can cancel the same
     * object it scheduled.
     */
    private Runnable pendingRetry = () -> retryNetworkCheck();

    public NetworkStatusManager(ConnectionChecker connectionChecker, SoundErrorListener poiListener) {
        this.connectionChecker = connectionChecker;
        this.poiListener = poiListener;
    }

    private void checkNetwork() {
        connectionChecker.checkConnection();
    }

    private PairEvent createStatusEvent() {
        return new PairEvent(networkStatus, poiStatus);
    }

    private void retryNetworkCheck() {
        checkNetwork();
    }

    private void setNetworkStatus(int status) {
        // Posts only on a change, so repeated offline results from retries produce no extra
        // events.
        if (networkStatus != status) {
            logger.log("networkStatus changed to: " + status);
            networkStatus = status;
            EventBus2.post(new NetworkStatusEvent(status));
            EventBus2.post(createStatusEvent());
        }
    }

    private void updatePoiStatus(int threshold) {
        // Runs on the service handler, the same one as the periodic check and location updates, so
        // these fields change on one thread.
        getHandler().post(new Runnable() {
            public void run() {
                distanceThreshold = threshold;
                // The current location becomes the reference point; later movement is measured
                // from here against the new threshold.
                previousLocation = currentLocation;
                lastUpdateTime = Clock.now();
                if (poiStatus != 2) {
                    logger.log("poiStatus changed to: UP_TO_DATE");
                }
                poiStatus = 2;
                EventBus2.post(createStatusEvent());
            }
        });
    }

    private void postNetworkStatus(final int status) {
        getHandler().post(() -> setNetworkStatus(status));
    }

    public void checkPoiOutdated() {
        // With no update yet, previousLocation is null and the data is outdated; with a threshold
        // of 7000, a rounded distance of 7001 also makes it outdated.
        if (previousLocation == null || (currentLocation != null && previousLocation.roundedDistanceTo(currentLocation) > distanceThreshold) || Clock.now() - lastUpdateTime > 360000) { // 6min
            // The sound listener fires only on the change to 1; since onCreateAsync already sets
            // 1, the first outdated check after start stays silent.
            if (poiStatus != 1) {
                logger.log("poistatus changed to OUTDATED");
                poiListener.onPoiOutdated();
                poiStatus = 1;
                EventBus2.post(createStatusEvent());
            }
        }
    }

    public void onReconnected(ReconnectEvent reconnectEvent) {
        // onStatusChanged already posts 2 and cancels a pending retry; the second post has no
        // effect because setNetworkStatus ignores unchanged values.
        onStatusChanged(2);
        postNetworkStatus(2);
    }

    public void onLocationEvent(LocationHolder2 location) {
        getHandler().post(new Runnable() {
            public void run() {
                currentLocation = location.getLocation();
            }
        });
    }

    public void onPoiUpdate(Reading reading) {
        // A flagged reading marks the POI data as current; an unflagged one triggers a new network
        // check instead.
        if (reading.getFlag()) {
            updatePoiStatus(reading.getValue());
        } else {
            checkNetwork();
        }
    }

    @Override
    public void onCreateAsync() {
        super.onCreateAsync();
        poiStatus = 1;
        networkStatus = 1;
        connectionChecker.setListener(this);
        connectionChecker.initialize();
        // The first freshness check runs five seconds after creation, not immediately.
        getHandler().postDelayed(periodicPoiCheck, 5000);
        checkNetwork();
        eventBus.subscribe(LocationHolder2.class, this::onLocationEvent)
                .subscribe(Reading.class, this::onPoiUpdate)
                .subscribe(ReconnectEvent.class, this::onReconnected);
    }

    @Override
    public void onDestroyAsync() {
        super.onDestroyAsync();
        eventBus.unsubscribeAll();
        connectionChecker.uninitialize();
        // Removes the periodic POI check and any pending network retry.
        getHandler().removeCallbacksAndMessages(null);
    }

    @Override
    protected String provideUniqueServiceTag() {
        return "NetworkStatusManager";
    }

    @Override
    public void onStatusChanged(int status) {
        postNetworkStatus(status);

        if (status == 1) {
            // While the result stays 1, each retry posts another retry after five seconds; a
            // result of 2 removes it.
            getHandler().postDelayed(pendingRetry, 5000);
        } else {
            getHandler().removeCallbacks(pendingRetry);
        }
    }
}
