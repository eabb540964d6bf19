/*
 * Turns event bus events and GPS provider broadcasts into LocationMonitor.Listener callbacks.
 * initialize() reports the current GPS provider state, registers a receiver for provider changes
 * and subscribes one handler per event type on a private EventBus. uninitialize() reverses both
 * registrations and must follow a matching initialize(). Each handler unwraps its event, and batch
 * events are also filtered and sorted, before the listener is called.
 */
package app.overlay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.os.Build;

import annotation.Annotation;
import annotation.Label;
import annotation.Marker;
import annotation.Polygon2;
import annotation.Route;

import app.autoclose.CountdownEvent;
import app.location.PositionHolder;
import app.poi2.PoiBatch;
import app.resources2.MainApplication;
import app.statistics.PoiStatisticsHolder;
import app.ui.helpers.FakeGpsAppFinder;
import eventbus.EventBus;
import network.PairEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ProviderMonitor implements LocationMonitor {

    /**
     * A private bus instance; subscriptions are added in initialize and all removed in
     * uninitialize.
     */
    private final EventBus eventBus = new EventBus();
    private final LocationManager locationManager;
    private final Listener listener;

    /**
     * Re-reads the GPS provider on every provider-change broadcast and reports the value even if
     * it did not change.
     */
    private BroadcastReceiver providerReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            refreshGpsState();
        }
    };

    public ProviderMonitor(Listener listener) {
        this.listener = listener;
        locationManager = (LocationManager) MainApplication.getAppContext().getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * Keeps only Annotation, Route, Label and Polygon2 markers and sorts them by ascending size.
     * For example, sizes 5, 2 and 9 come out as 2, 5, 9, and other marker types are dropped.
     * Collections.sort is stable, so equal sizes keep their input order.
     */
    private List<Marker> filterSortedItems(List<Marker> values) {
        List<Marker> filtered = new ArrayList<>();
        for (Marker marker : values) {
            if (
                    marker instanceof Annotation ||
                            marker instanceof Route ||
                            marker instanceof Label ||
                            marker instanceof Polygon2
            ) {
                filtered.add(marker);
            }
        }
        Collections.sort(filtered, priorityComparator);
        return filtered;
    }

    /**
     * Orders markers by getSize() using comparisons rather than subtraction, returning 0 for equal
     * sizes.
     */
    Comparator<Marker> priorityComparator = new Comparator<Marker>() {
        @Override
        public int compare(Marker o1, Marker o2) {
            return o1.getSize() < o2.getSize() ? -1 : (o1.getSize() > o2.getSize() ? 1 : 0);
        }
    };

    private void onBatchEvent(PoiBatch data) {
        List<Marker> result = data.getItems();
        // The listener receives the filtered, sorted copy, while the anchor is passed through
        // unchanged.
        listener.onItemsUpdated(filterSortedItems(result), data.getAnchor());
    }

    private void onCountdownEvent(CountdownEvent event) {
        listener.onCountUpdated(event.getSeconds());
    }

    private void onPositionEvent(PositionHolder event) {
        listener.onResultReceived(event.getPosition());
    }

    private void onStatisticsEvent(PoiStatisticsHolder event) {
        // The statistic's users quantity is what the listener receives as the level.
        listener.onLevelChanged(event.getStatistic().getUsersQuantity());
    }

    private void onPairEvent(PairEvent event) {
        listener.onRangeUpdated(event.getFirst(), event.getSecond());
    }

    protected void refreshGpsState() {
        // Only the GPS provider is checked, so network-based location does not affect the reported
        // state.
        boolean gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        listener.onGpsStateChanged(gpsEnabled);
    }

    @Override
    public void initialize() {
        // Pushes the current state first, so the listener has a value before any broadcast
        // arrives.
        refreshGpsState();

        // On O and later the receiver is registered with the RECEIVER_EXPORTED flag; older
        // versions use the two-argument overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            MainApplication.getAppContext().registerReceiver(
                    providerReceiver,
                    new IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION),
                    Context.RECEIVER_EXPORTED
            );
        } else {
            MainApplication.getAppContext().registerReceiver(
                    providerReceiver,
                    new IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION)
            );
        }
        // subscribe returns the bus, so the calls chain, and each event type goes to its own
        // handler.
        eventBus
                .subscribe(PoiBatch.class, data -> {
                    onBatchEvent(data);
                })
                .subscribe(CountdownEvent.class, data -> {
                    onCountdownEvent(data);
                })
                .subscribe(PositionHolder.class, data -> {
                    onPositionEvent(data);
                })
                .subscribe(PoiStatisticsHolder.class, data -> {
                    onStatisticsEvent(data);
                })
                .subscribe(PairEvent.class, data -> {
                    onPairEvent(data);
                })
                .subscribe(FakeGpsAppFinder.FoundApplication.class, this::onResultEvent);
    }

    /**
     * Forwards the detected application's ApplicationInfo to the listener.
     */
    public void onResultEvent(FakeGpsAppFinder.FoundApplication data) {
        listener.onAppChanged(data.getApplicationInfo());
    }

    @Override
    public void uninitialize() {
        // Unregistering a receiver that is not registered throws IllegalArgumentException, so this
        // must follow initialize().
        MainApplication.getAppContext().unregisterReceiver(providerReceiver);
        eventBus.unsubscribeAll();
    }
}
