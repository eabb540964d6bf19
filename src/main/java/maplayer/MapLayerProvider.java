/*
 * Watches the Mapbox camera and asks a LayerProvider for map objects around the visible area,
 * passing the results on to an ObjectsListener. setMap must come before initialize, which resets
 * the tracking state, fetches once and registers the camera listener. Camera moves and a timed
 * refresh all go through downloadLayer, which widens the visible region and skips requests while
 * the centre is within 8 km and the last result is under two minutes old. It then requests a fixed
 * 30 km box around the centre. onLayersReady delivers results, stamps the time and schedules a
 * forced refresh, and release undoes the registration and clears all state.
 */
package maplayer;

import android.os.Handler;
import android.os.SystemClock;

import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.geometry.LatLngBounds;
import com.mapbox.mapboxsdk.geometry.VisibleRegion;
import com.mapbox.mapboxsdk.maps.MapboxMap;

import java.util.Set;

import app.layers3.LayerListener;
import app.layers3.LayerProvider;
import app.layers3.LayerRequest;
import app.layers2.Boundable;
import app.logger.AppLogger;
import mapregion.MapRegionException;

import pl.lorletix.libraries.events.model.ISimpleLocation;
import pl.lorletix.libraries.events.model.SimpleLocation;

public class MapLayerProvider implements LayerListener {

    private final LayerProvider layerManager;
    private final ObjectsListener listener;
    private MapboxMap map;

    /**
     * SystemClock.elapsedRealtime() in ms when the last result arrived; it is set in
     * onLayersReady, not when the request is sent.
     */
    private long lastDownloadTime = 0;
    /**
     * Centre of the last request sent. While it is null the 8 km / 120 s throttle in downloadLayer
     * is skipped, which is why onLayersError, initialize and release clear it.
     */
    private LatLng lastRequestedCenter = null;
    /**
     * Camera target at the last move that triggered a download, used by the 1000 m move threshold.
     */
    private LatLng cameraTarget = null;
    /**
     * Cached camera position whose zoom is read by downloadLayer and expandRegion, so it must be
     * set (by startTracking or the camera listener) before either runs.
     */
    private CameraPosition cameraPosition = null;
    private Handler handler = new Handler();
    /**
     * Holds at most one pending forced refresh; onLayersReady clears it before posting a new one.
     */
    private Handler refreshHandler = new Handler();


    /**
     * The first move triggers a download. Later moves trigger one only when the target has moved
     * more than 1000 m from the last trigger point and the zoom is above 10. Example: at zoom 12,
     * a 1.5 km pan calls downloadLayer, which still applies its own 8 km / 120 s check.
     */
    private MapboxMap.OnCameraMoveListener cameraListener = new MapboxMap.OnCameraMoveListener() {

        @Override
        public void onCameraMove() {
            MapLayerProvider.this.cameraPosition = map.getCameraPosition();
            LatLng newTarget = MapLayerProvider.this.cameraPosition.target;
            if (MapLayerProvider.this.cameraTarget == null) {
                downloadLayer(false);
                MapLayerProvider.this.cameraTarget = newTarget;
            } else if (MapLayerProvider.this.cameraTarget.distanceTo(newTarget) > 1000 && MapLayerProvider.this.cameraPosition.zoom > 10) {
                MapLayerProvider.this.cameraTarget = newTarget;
                downloadLayer(false);
            }
        }
    };

    public MapLayerProvider(ObjectsListener listener) {
        AppLogger.logDebug("LayerProviderServce  OnCreate ");
        layerManager = new LayerProvider(this);
        this.listener = listener;
    }

    /**
     * Corners must lie strictly within ±90° latitude and ±360° longitude; expandRegion uses this
     * to reject projected points.
     */
    private boolean isValidLocation(ISimpleLocation location) {
        return location.getLatitude() < 90 && location.getLatitude() > -90 && location.getLongitude() < 360 && location.getLongitude() > -360;
    }


    private boolean isValidLatLng(LatLng loc) {
        return loc.getLatitude() < 90 && loc.getLatitude() > -90 && loc.getLongitude() < 360 && loc.getLongitude() > -360;
    }

    /**
     * A region passes only if all four corners pass isValidLatLng.
     */
    private boolean isValidRegion(VisibleRegion region) {
        if (!isValidLatLng(region.farLeft)) {
            return false;
        }
        if (!isValidLatLng(region.farRight)) {
            return false;
        }
        if (!isValidLatLng(region.nearLeft)) {
            return false;
        }
        if (!isValidLatLng(region.nearRight)) {
            return false;
        }
        return true;
    }


    /**
     * Bypasses only the distance and time throttle; the region and validity checks in
     * downloadLayer still apply.
     */
    private void forceDownload() {
        downloadLayer(true);
    }

    private void downloadLayer(boolean forceDownload) {
        VisibleRegion region;
        try {
            // If the projection cannot produce a region, the attempt is abandoned without touching
            // any state.
            region = map.getProjection().getVisibleRegion();
        } catch (MapRegionException e) {
            AppLogger.logException(e);
            return;
        }

        if (layerManager != null) {

            LatLng center = region.latLngBounds.getCenter();

            //make visible region a little bigger to load normally
            VisibleRegion extendedRegion = expandRegion(region);
            // expandRegion returns null when any pushed-out corner falls outside the valid ranges,
            // so no request is made for such a view.
            if (extendedRegion == null || !isValidRegion(extendedRegion)) {
                return;
            }


            long timeDifference = SystemClock.elapsedRealtime() - lastDownloadTime;
            AppLogger.logDebug("LayerProviderServce  downloadTime difference: " + timeDifference + " expired: " + (timeDifference > 120000L));

            //only reload if center is shifted more than 8 km or the data expired
            if (lastRequestedCenter != null) {
                double centerShiftDistance = lastRequestedCenter.distanceTo(center);
                // Example: a centre 5 km from the last request with 60 s since the last result
                // returns early; at 9 km, or after more than 120 s, the request goes ahead.
                if ((centerShiftDistance < 8000 && timeDifference < 120000L) && !forceDownload) {
                    return;
                }
            }

            //calculating northWest and southEast corners with desired offset
            ISimpleLocation centerLoc = new SimpleLocation(center.getLatitude(), center.getLongitude());
            // Points 15 km to the SE (bearing 135) and NW (bearing 315) of the centre span a box
            // of about 21 km per side, whatever the zoom.
            ISimpleLocation southEast = centerLoc.destinationPoint(135, 15000);
            ISimpleLocation northWest = centerLoc.destinationPoint(315, 15000);


            AppLogger.logDebug("LayerProviderServce  center: " + center.toString());
            AppLogger.logDebug("LayerProviderServce  northWest: " + northWest.toString());
            AppLogger.logDebug("LayerProviderServce  southEast: " + southEast.toString());

            // Arguments go in north, east, south, west order, taken from the NW and SE points.
            LatLngBounds reqBounds = LatLngBounds.from(
                    northWest.getLatitude(),
                    southEast.getLongitude(),
                    southEast.getLatitude(),
                    northWest.getLongitude());

            // Keeps the widened corners but swaps in the fixed 30 km box as the bounds sent with
            // the request.
            VisibleRegion reqVisibleRegion = new VisibleRegion(
                    extendedRegion.farLeft,
                    extendedRegion.farRight,
                    extendedRegion.nearLeft,
                    extendedRegion.nearRight,
                    reqBounds);

            // The centre is recorded only after the request is issued, so the throttle measures
            // against requests sent, while lastDownloadTime measures against results received.
            layerManager.requestLayers(new LayerRequest(cameraPosition.zoom, reqVisibleRegion));
            lastRequestedCenter = center;

            AppLogger.logDebug("LayerProviderServce  ShiftDetection refresh");
            AppLogger.logDebug(" - onCameraIdle : downloading");

        }
    }


    /**
     * Downloads immediately only when cameraTarget is null, which initialize guarantees, then
     * relies on camera moves.
     */
    private void startTracking() {
        cameraPosition = map.getCameraPosition();
        LatLng center = cameraPosition.target;
        if (cameraTarget == null) {
            cameraTarget = center;
            downloadLayer(false);
        }
        map.addOnCameraMoveListener(cameraListener);
    }


    /**
     * Pushes the corners outward by 70000 / zoom metres per step; at zoom 14 that is 5000 m.
     * farRight and nearLeft are first moved apart along the nearLeft-to-farRight bearing. The
     * results are then moved along the nearRight-to-farLeft bearing and its opposite. The new
     * bounds enclose all four resulting points.
     */
    private VisibleRegion expandRegion(VisibleRegion region) {

        ISimpleLocation P1e = new SimpleLocation(region.nearLeft.getLatitude(), region.nearLeft.getLongitude());
        ISimpleLocation P1c = new SimpleLocation(region.farLeft.getLatitude(), region.farLeft.getLongitude());
        ISimpleLocation P1d = new SimpleLocation(region.farRight.getLatitude(), region.farRight.getLongitude());
        ISimpleLocation P1f = new SimpleLocation(region.nearRight.getLatitude(), region.nearRight.getLongitude());

        float bearing1 = (float) P1e.vincentyBearingTo(P1d);
        ISimpleLocation P2d_or = P1d.destinationPoint(bearing1, 70000.0 / cameraPosition.zoom);
        ISimpleLocation P2e_or = P1e.destinationPoint(bearing1 - 180f, 70000.0 / cameraPosition.zoom);

        float bearing2 = (float) P1f.vincentyBearingTo(P1c);

        ISimpleLocation P2f = P2d_or.destinationPoint(bearing2, 70000.0 / cameraPosition.zoom);
        ISimpleLocation P2e = P2e_or.destinationPoint(bearing2 - 180f, 70000.0 / cameraPosition.zoom);

        if (!isValidLocation(P2f)) {
            return null;
        }

        if (!isValidLocation(P2d_or)) {
            return null;
        }

        if (!isValidLocation(P2e_or)) {
            return null;
        }

        if (!isValidLocation(P2e)) {
            return null;
        }

        return new VisibleRegion(
                new LatLng(P2f.getLatitude(), P2f.getLongitude()),
                new LatLng(P2d_or.getLatitude(), P2d_or.getLongitude()),
                new LatLng(P2e_or.getLatitude(), P2e_or.getLongitude()),
                new LatLng(P2e.getLatitude(), P2e.getLongitude()),
                new LatLngBounds.Builder()
                        .include(new LatLng(P2e_or.getLatitude(), P2e_or.getLongitude()))
                        .include(new LatLng(P2f.getLatitude(), P2f.getLongitude()))
                        .include(new LatLng(P2d_or.getLatitude(), P2d_or.getLongitude()))
                        .include(new LatLng(P2e.getLatitude(), P2e.getLongitude()))
                        .build());
    }


    /**
     * Each successful result restarts the 120 s timer, so forced refreshes keep following one
     * another as long as results keep arriving.
     */
    @Override
    public void onLayersReady(Set<Boundable> result) {

        AppLogger.logDebug("LayerProviderServce  onObjectsLoafCompleted " + result.size());

        if (listener != null) {
            listener.onObjectsLoaded(result);
        }
        lastDownloadTime = SystemClock.elapsedRealtime();

        refreshHandler.removeCallbacksAndMessages(null);
        refreshHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                forceDownload();
            }
        }, 120000L);
    }

    @Override
    public void onLayersError() {
        // Clearing the centre lets the next trigger retry without the 8 km / 120 s check.
        lastRequestedCenter = null;
    }

    /**
     * Stops any running downloads and clears both the move reference and the throttle reference
     * before tracking restarts, so the first tracking step always fetches.
     */
    public void initialize() {
        AppLogger.logDebug("LayerProviderServce  initialize ");
        cameraTarget = null;
        lastRequestedCenter = null;
        layerManager.stopDownloads();
        startTracking();
    }

    /**
     * Only the loader thread is stopped; the camera listener and any pending refresh stay in place
     * until release.
     */
    public void pause() {
        layerManager.stopLoaderThread();
    }


    public void setMap(MapboxMap map) {
        this.map = map;
    }

    /**
     * Detaches from the map and cancels pending work and callbacks, then resets every piece of
     * tracking state to its initial value.
     */
    public void release() {
        AppLogger.logDebug("LayerProviderServce  uninitialize ");
        map.removeOnCameraMoveListener(cameraListener);
        layerManager.cancelPending();
        handler.removeCallbacksAndMessages(null);
        refreshHandler.removeCallbacksAndMessages(null);
        lastRequestedCenter = null;
        cameraTarget = null;
        lastDownloadTime = 0;
    }
}
