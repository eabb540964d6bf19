/*
 * Draws a route on the map and reacts to taps on it. The route is one line, with optional icons
 * for track points and markers and at most one info window. Subclasses fill the lists in
 * prepareTrackLayers, prepareTrackFeatures and addMarker. refreshAll wipes every layer, source and
 * list, then rebuilds the track, the overlays, the click listener and the camera, in that order. A
 * tap is checked against the info window, then the markers, then the track points. When the tapped
 * feature carries properties, those properties replace the current info window. Every style call
 * is skipped while the inherited style is null.
 */
package app.map2;

import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.google.gson.JsonObject;
import com.mapbox.geojson.Feature;
import com.mapbox.geojson.FeatureCollection;
import com.mapbox.geojson.LineString;
import com.mapbox.geojson.Point;
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.geometry.LatLngBounds;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.Style;
import com.mapbox.mapboxsdk.style.layers.Layer;
import com.mapbox.mapboxsdk.style.layers.LineLayer;
import com.mapbox.mapboxsdk.style.layers.SymbolLayer;
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource;
import com.mapbox.mapboxsdk.style.sources.Source;

import java.util.ArrayList;
import java.util.List;

import com.mapbox.mapboxsdk.style.expressions.Expression;
import app.resources2.ColorRes;
import app.resources2.MainApplication;
import app.ui.helpers.DensityUtils;

public abstract class AbstractTrackMapController extends MapBaseFragment {

    /**
     * Filled only through addMarker, so the camera bounds cover the markers, not the line's
     * points.
     */
    protected List<LatLng> trackLatLngs;
    /**
     * Geometry of the single line feature in TRACK_SOURCE. When it is non-empty, the track point
     * layer is also added.
     */
    protected List<Point> trackPoints;
    /**
     * Each feature needs a "marker_image_id" property that names an image registered with
     * addImage, because the marker layer picks its icon from that property.
     */
    protected List<Feature> markerFeatures;
    /**
     * Features for TRACK_POINT_SOURCE. All of them share the icon "image_track_point".
     */
    protected List<Feature> trackPointFeatures;

    protected AbstractTrackMapController() {
        trackLatLngs = new ArrayList<>();
        trackPoints = new ArrayList<>();
        markerFeatures = new ArrayList<>();
        trackPointFeatures = new ArrayList<>();
    }

    /**
     * Called at the start of addTrackLayer, right after clearAllLayers has emptied the lists.
     * trackPoints must be filled here, before the line source is built.
     */
    protected abstract void prepareTrackLayers();

    /**
     * Runs in updateOverlays before addMarkerLayer, so markers added here through addMarker appear
     * on the map.
     */
    protected abstract void prepareTrackFeatures();

    /**
     * Receives the tapped feature's properties before the info window source and layer are added.
     */
    protected abstract void bindInfoWindowData(JsonObject json);

    /**
     * Rebuilds everything once the style exists, because every add made before then was skipped.
     */
    @Override
    protected void onMapStyleReady() {
        refreshAll();
    }

    /**
     * Kept so that a rebuild can unregister the old listener. Without it, each refreshAll would
     * stack one more listener.
     */
    private MapboxMap.OnMapClickListener mapClickListener;

    /**
     * createClickListener may return null, and then no listener is registered.
     */
    protected void addMapClickListener() {
        if (mapClickListener != null) {
            map.removeOnMapClickListener(mapClickListener);
        }
        MapboxMap.OnMapClickListener listener = createClickListener();
        mapClickListener = listener;
        if (listener != null) {
            map.addOnMapClickListener(listener);
        }
    }

    protected void addImage(String imageName, Drawable drawable) {
        if (style != null) {

            style.addImage(imageName, drawable);
        }
    }

    /**
     * The prefix matches the icon name addInfoWindowLayer builds, so pass the same id the feature
     * carries as marker_image_id.
     */
    protected void addInfoWindowImage(String id, Drawable dr) {
        addImage("info_window_image_id" + id, dr);
    }

    protected void addLayerIfAbsent(Layer layer) {
        if (style != null && !style.getLayers().contains(layer)) {

            style.addLayer(layer);
        }
    }

    /**
     * Clearing comes first so the prepare methods start from empty lists. The camera moves last
     * because its bounds come from trackLatLngs, which updateOverlays fills.
     */
    protected void refreshAll() {
        clearAllLayers();
        addTrackLayer();
        updateOverlays();
        addMapClickListener();
        moveCameraToTrack();
    }

    protected void updateOverlays() {
        prepareTrackFeatures();
        addMarkerLayer();
    }

    protected void addSourceIfAbsent(Source source) {
        if (style != null && !style.getSources().contains(source)) {

            style.addSource(source);
        }
    }

    /**
     * Draws a 3-wide line in the trackLine colour, with the points in trackPoints order.
     */
    protected void addTrackLayer() {
        prepareTrackLayers();
        LineLayer routeLayer = new LineLayer("TRACK_LAYER", "TRACK_SOURCE");
        GeoJsonSource routeSource = new GeoJsonSource("TRACK_SOURCE");
        routeLayer.withProperties(
                com.mapbox.mapboxsdk.style.layers.PropertyFactory.lineWidth(3f),
                com.mapbox.mapboxsdk.style.layers.PropertyFactory.lineColor(
                        ContextCompat.getColor(MainApplication.getContext(), ColorRes.trackLine))
        );

        routeSource.setGeoJson(FeatureCollection.fromFeatures(new Feature[]{
                Feature.fromGeometry(LineString.fromLngLats(trackPoints))
        }));
        addSourceIfAbsent(routeSource);
        addLayerIfAbsent(routeLayer);
        // With no points, the track point layer is left out.
        if (trackPoints.size() > 0) {

            addTrackPointLayer();
        }
    }

    /**
     * "image_track_point" must already be registered through addImage. Allowing overlap keeps
     * crowded icons from being hidden.
     */
    protected void addTrackPointLayer() {
        SymbolLayer routePointLayer = new SymbolLayer("TRACK_POINT_LAYER", "TRACK_POINT_SOURCE");
        routePointLayer.withProperties(
                com.mapbox.mapboxsdk.style.layers.PropertyFactory.iconImage("image_track_point"),
                com.mapbox.mapboxsdk.style.layers.PropertyFactory.iconAllowOverlap(true)
        );

        GeoJsonSource routePointSource = new GeoJsonSource("TRACK_POINT_SOURCE");
        routePointSource.setGeoJson(FeatureCollection.fromFeatures(trackPointFeatures));
        addSourceIfAbsent(routePointSource);
        addLayerIfAbsent(routePointLayer);
    }

    /**
     * Does nothing when there are no markers. The 50dp padding is converted to pixels, and zoomOut
     * then steps one level out from the fitted view.
     */
    protected void moveCameraToTrack() {
        LatLngBounds bounds = computeTrackBounds();
        if (bounds != null) {

            final int padding = (int) DensityUtils.dpToPx(50.0F, requireContext());
            map.moveCamera(
                    CameraUpdateFactory.newLatLngBounds(bounds, padding)
            );
            map.moveCamera(CameraUpdateFactory.zoomOut());
        }
    }

    protected void removeInfoWindow() {
        removeLayer("INFO_WINDOW_LAYER");
        removeSource("INFO_WINDOW_SOURCE");
    }

    /**
     * A feature is clickable only when its properties form a non-null, non-empty object. Returning
     * true consumes the tap.
     */
    protected boolean onFeatureClicked(Feature feature) {
        JsonObject json = feature.properties();
        if (json != null && !json.isJsonNull() && !json.toString().equals("{}")) {

            showFeatureInfo(feature, json);
            return true;
        }
        return false;
    }

    /**
     * json must hold "marker_image_id": Gson returns null for a missing key, and getAsString would
     * then throw. The bottom anchor and the -10 y offset place the window above the point.
     */
    protected void addInfoWindowLayer(JsonObject json) {
        SymbolLayer layer = new SymbolLayer("INFO_WINDOW_LAYER", "INFO_WINDOW_SOURCE");
        layer.withProperties(
                com.mapbox.mapboxsdk.style.layers.PropertyFactory.iconImage("info_window_image_id" + json.get("marker_image_id").getAsString()),
                com.mapbox.mapboxsdk.style.layers.PropertyFactory.iconAllowOverlap(true),
                com.mapbox.mapboxsdk.style.layers.PropertyFactory.iconAnchor("bottom"),
                com.mapbox.mapboxsdk.style.layers.PropertyFactory.iconOffset(new Float[]{0f, -10f})
        );
        addLayerIfAbsent(layer);
    }

    /**
     * The source holds only the tapped feature.
     */
    protected void addInfoWindowSource(Feature feature) {
        GeoJsonSource geoJsonSource = new GeoJsonSource("INFO_WINDOW_SOURCE", feature);
        addSourceIfAbsent(geoJsonSource);
    }

    /**
     * The feature stays off the map until addMarkerLayer rebuilds the marker source from
     * markerFeatures.
     */
    protected void addMarker(Feature feature, LatLng position, Drawable drawable, String id) {
        addImage(id, drawable);
        markerFeatures.add(feature);
        trackLatLngs.add(position);
    }

    /**
     * Reads the icon name from each feature's own "marker_image_id" property.
     */
    protected void addMarkerLayer() {
        SymbolLayer markerLayer = new SymbolLayer("MARKER_LAYER", "MARKER_SOURCE");
        GeoJsonSource markerSource = new GeoJsonSource("MARKER_SOURCE");

        markerLayer.withProperties(
                com.mapbox.mapboxsdk.style.layers.PropertyFactory.iconImage(Expression.get("marker_image_id")),
                com.mapbox.mapboxsdk.style.layers.PropertyFactory.iconAllowOverlap(true)
        );

        markerSource.setGeoJson(FeatureCollection.fromFeatures(markerFeatures));
        addSourceIfAbsent(markerSource);
        addLayerIfAbsent(markerLayer);
    }

    /**
     * Example: one marker at latitude 52.0 gives bounds from 51.99 to 52.01, so the camera has a
     * nonzero span to fit. With no markers it returns null.
     */
    protected LatLngBounds computeTrackBounds() {
        LatLngBounds trackBounds;
        if (trackLatLngs.size() == 0) {

            return null;
        } else if(trackLatLngs.size() == 1) {
            // A single point gets a small latitude span so the camera has an area to fit
            LatLng latLng = trackLatLngs.get(0);
            final LatLng southwest = new LatLng(latLng.getLatitude() - 0.01, latLng.getLongitude());
            final LatLng northeast = new LatLng(latLng.getLatitude() + 0.01, latLng.getLongitude());
            trackBounds = new LatLngBounds.Builder()
                    .include(latLng)
                    .include(northeast)
                    .include(southwest)
                    .build();
        }else{

            trackBounds = new LatLngBounds.Builder()
                    .includes(trackLatLngs)
                    .build();
        }
        return trackBounds;

    }

    /**
     * If the tap lands on the info window, the tap is consumed and nothing else happens. Otherwise
     * the first marker is tried, then the first track point. Returning false lets the map handle
     * the tap as usual.
     */
    private boolean hasFeatureAt(LatLng latLng) {
        if (queryLayerFeatures(latLng, "INFO_WINDOW_LAYER").size() > 0) {

            return true;
        }
        if (queryLayerFeatures(latLng, "MARKER_LAYER").size() > 0) {

            return onFeatureClicked(queryLayerFeatures(latLng, "MARKER_LAYER").get(0));
        }
        if (queryLayerFeatures(latLng, "TRACK_POINT_LAYER").size() > 0) {

            return onFeatureClicked(queryLayerFeatures(latLng, "TRACK_POINT_LAYER").get(0));
        }

        return false;
    }

    /**
     * Converts the coordinate to a screen point, then returns only the rendered features of layer
     * id at that point.
     */
    protected List<Feature> queryLayerFeatures(LatLng latLng, String id) {
        return map.queryRenderedFeatures(map.getProjection().toScreenLocation(latLng), id);
    }

    /**
     * Animates the camera, unlike the immediate moves in moveCameraToTrack.
     */
    protected void moveCamera(LatLng position) {
        map.animateCamera(CameraUpdateFactory.newLatLng(position));
    }

    protected MapboxMap.OnMapClickListener createClickListener() {
        return latLng -> hasFeatureAt(latLng);
    }

    /**
     * Removes the old window first, so only one is shown at a time.
     */
    protected void showFeatureInfo(Feature feature, JsonObject json) {
        removeInfoWindow();
        bindInfoWindowData(json);
        addInfoWindowSource(feature);
        addInfoWindowLayer(json);
    }

    /**
     * Also empties all four lists, which leaves the subclasses to refill them.
     */
    protected void clearAllLayers() {
        removeLayer("INFO_WINDOW_LAYER");
        removeSource("INFO_WINDOW_SOURCE");
        removeLayer("TRACK_LAYER");
        removeSource("TRACK_SOURCE");
        removeLayer("TRACK_POINT_LAYER");
        removeSource("TRACK_POINT_SOURCE");
        trackPoints.clear();
        markerFeatures.clear();
        trackPointFeatures.clear();
        clearMarkers();
    }

    protected void removeLayer(String id) {
        if (style != null) {

            style.removeLayer(id);
        }
    }

    /**
     * Clearing trackLatLngs here also empties the camera bounds.
     */
    protected void clearMarkers() {
        removeLayer("MARKER_LAYER");
        removeSource("MARKER_SOURCE");
        trackLatLngs.clear();
    }

    protected void removeSource(String id) {
        if (style != null) {

            style.removeSource(id);
        }
    }

    /**
     * Does the same as refreshAll but keeps the current camera and click listener.
     */
    protected void resetTrack() {
        clearAllLayers();
        addTrackLayer();
        updateOverlays();
    }

}
