/*
 * Requests POIs around a location through a Downloader and reports the outcome to the PoiListener
 * set on the base class. fetchPois marks a request pending, arms a 30-second guard on the shared
 * TaskHandler and sends the search message. The Downloader's success, custom-error and
 * network-fail callbacks are reposted onto that handler, where each clears the pending flag,
 * cancels the guard and notifies the listener. setHandler and setListener must be called before
 * onStart or fetchPois, because those use both fields.
 */
package app.poi3;

import app.auth.ProtobufResponse;

import app.filter.PreferenceFilter;

import app.logger.AppLogger;
import app.logger.LogManager;

import app.logging.LoggerMessage;

import app.nearby.PoiCatalogResponseMessage;
import app.nearby.PoiSearchRequestMessage;

import app.poi.AdvertPoi;
import app.poi.DynamicPoi;
import app.poi.MultiPolygonPoi;
import app.poi.PoiCategoryModel;
import app.poi.VelveVio;
import app.poi.StaticPoi;

import downloader.Downloader;

import eventbus.EventBus2;

import geo.location.FakeAlerts;

import location3.LastLocationProvider;

import poi2.PoiInfo;

import poi3.Reading;

import java.util.ArrayList;
import java.util.List;

import pl.lorletix.libraries.events.model.ILocation;
import pl.lorletix.mobi.android.vwfs.services.network.model.Coordinates;

public class PoiDownloader extends PoiDownloaderBase implements Downloader.Listener<PoiSearchRequestMessage, PoiCatalogResponseMessage> {

    /**
     * True from fetchPois until a result, an error or the guard timeout clears it; isActive
     * exposes this flag.
     */
    private boolean requestPending;

    /**
     * This object is the Downloader's listener, so its three callbacks receive every outcome.
     */
    private final Downloader<PoiSearchRequestMessage, PoiCatalogResponseMessage> connector = new Downloader.Builder<PoiSearchRequestMessage, PoiCatalogResponseMessage>(this).build();

    private final DownloadGuard guard = new DownloadGuard();

    /**
     * Appends converted entries in a fixed order: the five response lists, then the optional extra
     * entry, then any fake alerts. An empty response with fake alerts off gives an empty list.
     */
    private List<PoiInfo> buildPoiList(PoiCatalogResponseMessage response) {
        List<PoiInfo> pois = new ArrayList<>();

        for (app.poi.model.StaticPoi staticPoi : response.getUndercoverPois()) {
            PoiInfo poi = StaticPoi.fromModel(staticPoi);
            pois.add(poi);
        }

        for (app.poi.model.DynamicPoi dynamicPoi : response.getDynamicPois()) {
            PoiInfo poi = DynamicPoi.fromModel(dynamicPoi);
            pois.add(poi);
        }

        for (app.poi.model.VelveVio velveVio : response.getPictograms()) {
            PoiInfo poi = VelveVio.fromModel(velveVio);
            pois.add(poi);
        }

        for (app.poi.model.PoiGroup group : response.getCategories()) {
            PoiInfo poi = MultiPolygonPoi.fromModel(group);
            pois.add(poi);
        }

        for (app.poi.model.AdvertPoi advertPoi : response.getStaticPois()) {
            PoiInfo poi = AdvertPoi.fromModel(advertPoi);
            pois.add(poi);
        }

        app.poi.model.UndercoverPoi undercoverPoi = response.getExtra();

        if (undercoverPoi != null) {
            PoiInfo poi = PoiCategoryModel.fromModel(undercoverPoi);
            pois.add(poi);
        }

        // fake alerts are added only when within 9 km of the current location
        if (FakeAlerts.enabled) {
            List<PoiInfo> fakePois = new ArrayList<>();

            // When no best location is known, no fake alert is added; getBestLocation is queried
            // again for each alert.
            if (LastLocationProvider.instance.getBestLocation() != null) {
                for (PoiInfo poi : FakeAlerts.alerts) {
                    AppLogger.logDebug("PoiDownloader FAKE: " + poi.toString());
                    if (LastLocationProvider.instance.getBestLocation().roundedDistanceTo(poi.getLocation()) < 9 * 1000) {
                        fakePois.add(poi);
                    }
                }
            }

            pois.addAll(fakePois);
        }
        return pois;
    }

    @Override
    public void fetchPois(ILocation location) {
        requestPending = true;

        // Cancelling before posting keeps only one guard pending, so repeated fetches push the
        // timeout back to 30000 ms after the latest call.
        handler.removeCallbacks(guard);
        handler.postDelayed(guard, 30000);

        Coordinates coordinates = new Coordinates(location.getLatitude(), location.getLongitude());

        PoiSearchRequestMessage message = new PoiSearchRequestMessage();
        message.setCoordinates(coordinates);
        // The location's accuracy is sent as the limit and its speed as the radius, both truncated
        // by the int cast, so an accuracy of 12.7 becomes 12.
        message.setLimit((int) location.getAccuracy());
        message.setRadius((int) location.getSpeed());

        connector.sendRequest(message);

        LogManager.log3("PoiDownloader -> getPois for location: " + coordinates.toString());


        // Logs whether each of ten preference filters is enabled, each looked up by a fixed
        // numeric key.
        LogManager.log3("Pois configuration: "
                + "| wypadek: " + PreferenceFilter.isEnabled(4194305L)
                + " | zagrozenie: " + PreferenceFilter.isEnabled(1048577L)
                + " | prace drogowe: " + PreferenceFilter.isEnabled(8388609L)
                + " | fotoradary: " + PreferenceFilter.isEnabled(131074L)
                + " | fotoradary na swiatlach: " + PreferenceFilter.isEnabled(262146L)
                + " | fotoradary statystyczne: " + PreferenceFilter.isEnabled(524290L)
                + " | fotoradary odcinkowe: " + PreferenceFilter.isEnabled(131080L)
                + " | zatrzymane pojazdy: " + PreferenceFilter.isEnabled(2097153L)
                + " | nieoznakowani: " + PreferenceFilter.isEnabled(4L)
                + " | inspekcje: " + PreferenceFilter.isEnabled(524289L)
        );
    }

    @Override
    public void onStart() {
        super.onStart();
        // Pairs with the uninitialize call in onStop.
        this.connector.initialize();
    }

    @Override
    public boolean isActive() {
        return requestPending;
    }

    @Override
    public void onStop() {
        super.onStop();
        this.connector.uninitialize();
        // Cancelling the guard keeps it from reporting a failure after the downloader has stopped.
        handler.removeCallbacks(guard);
    }

    private void handleCustomError(PoiSearchRequestMessage request) {
        ILocation location = Coordinates.toLocation(request.getCoordinates());
        // Unlike handleNetworkFail, a custom error posts no Reading, so no next interval is
        // announced.
        LoggerMessage.requestNetworkStatus("RECEIVED");
        listener.onLocationFailed(location);
        AppLogger.logDebug("PoiDownloader onNewNetworkEvent: Fail Message");
        LogManager.log3("PoiDownloader -> onNewNetworkEvent - NewExceptionResponseMessage - location: " + location);

        requestPending = false;
        handler.removeCallbacks(guard);
    }

    private void handleNetworkFail(PoiSearchRequestMessage request) {
        ILocation location = Coordinates.toLocation(request.getCoordinates());
        LoggerMessage.requestNetworkStatus("FAILED");
        AppLogger.logDebug("PoiDownloader onNewNetworkEvent: Fail Status");
        LogManager.log3("PoiDownloader -> onNewNetworkEvent - MobilePoiAlertsRequestMessage - FAIL | location: " + location);
        listener.onLocationFailed(location);
        requestPending = false;
        // Posts a failed Reading carrying the default interval of 7000.
        EventBus2.post(new Reading(7000, false));
        handler.removeCallbacks(guard);
    }

    private void handleSuccess(PoiSearchRequestMessage request, PoiCatalogResponseMessage message) {
        AppLogger.logDebug("PoiDownloader - onNewNetworkEvent - received");
        ILocation location = Coordinates.toLocation(request.getCoordinates());
        List<PoiInfo> list = buildPoiList(message);
        LogManager.log3("PoiDownloader -> onNewNetworkEvent - MobilePoiAlertsResponseMessage - received | location: " + location + " | Pois size: " + list.size());
        listener.onPoisLoaded(list, location);
        listener.onRequestInfo(message.getHeader());
        int interval = 7000;

        // A header with poisDistance 12000 sets the interval to 12000, while a missing header or a
        // value of 0 or less keeps 7000.
        if (message.getHeader() != null && message.getHeader().getPoisDistance() > 0) {
            interval = message.getHeader().getPoisDistance();
        }
        EventBus2.post(new Reading(interval, true));
        requestPending = false;
        handler.removeCallbacks(guard);
    }

    @Override
    public void onCustomError(PoiSearchRequestMessage message, ProtobufResponse response) {
        // Each Downloader callback only reposts its work to the handler, so all changes to the
        // flag, the guard and the listener happen on the handler's tasks.
        handler.post(() -> handleCustomError(message));
    }

    @Override
    public void onNetworkFail(PoiSearchRequestMessage message) {
        handler.post(() -> handleNetworkFail(message));
    }

    @Override
    public void onSuccess(PoiSearchRequestMessage request, PoiCatalogResponseMessage response) {
        handler.post(() -> handleSuccess(request, response));
    }

    /**
     * Fires only if no result cleared it within 30000 ms of the latest fetchPois. It then reports
     * failure with the best known location, which can be null, since getBestLocation is
     * null-checked elsewhere.
     */
    private class DownloadGuard implements Runnable {

        @Override
        public void run() {
            AppLogger.logDebug("PoiDownloader - DownloadGuardRunnable");
            requestPending = false;
            listener.onLocationFailed(LastLocationProvider.instance.getBestLocation());
        }
    }

}
