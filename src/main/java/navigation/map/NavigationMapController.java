/*
 * Connects a Mapbox map to a set of helper controllers and runs their lifecycle. The constructor
 * builds the helpers that need only a context. start() receives the map and view, builds the
 * camera, location, snapping and navigation helpers around them, configures the map and calls
 * initialize(). Each style-load callback from the view also calls initialize() and, one second
 * later, reports a route end to the UI event source. The initialized flag pairs initialize() with
 * uninitialize() so neither runs twice in a row. Methods that use naviFeatures, stateController or
 * trafficController without a null check need start() to have run first.
 */
package navigation.map;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;

import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.UiSettings;
import com.mapbox.mapboxsdk.maps.MapView;

import app.camera2.CameraManager;
import app.camera2.CameraMover;
import app.camera2.PartialOverviewResolver;
import app.daynight.ModeChangeListener;
import app.daynight.SunPositionController;
import app.layers2.Boundable;
import app.logging.TaggedLogger;
import app.map.MapElementController;
import app.map.MapElementProvider;
import app.map.overlay.BoundedAdvertPoi;
import app.map.style.MapStyleController;
import app.map.style.MapStyleListener;
import app.navi.NaviElementsController;
import features.FeatureLayers;
import app.init.task.DependentInitTask;
import map.LocationRegionKey;
import map.RoutePoint;
import map.events.MapUiController;
import maplayer.MapLayerProvider;
import maplayer.ObjectsListener;
import navigation.speedlimit.SpeedLimitController;
import snap.SnapToRouteResolver;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import pl.lorletix.libraries.events.model.ILocation;
import pl.lorletix.libraries.events.model.ISimpleLocation;

public class NavigationMapController implements MapHost, MapView.OnDidFinishLoadingStyleListener, ObjectsListener {
    /**
     * Gesture flag last passed to setMode(). It is false until set, and it is kept so that start()
     * can apply it to a camera manager created later.
     */
    private boolean mapMode = false;
    private Context context;
    /**
     * Receives the lifecycle messages, such as style load, initialize and uninitialize.
     */
    private final TaggedLogger logger = new DependentInitTask("MapboxController", "yeti-log.txt");
    private ModeChangeListener routeRenderer;
    private MapStyleListener routeController;
    private FeatureLayers featureLayers;
    private SunPositionController routeDrawer;
    private MapLayerProvider overlayController;
    private CameraManager naviFeatures;
    private SpeedLimitController locationComponent;
    private SnapToRouteResolver animator;
    private PartialOverviewResolver trafficController;
    private NaviElementsController stateController;
    /**
     * Created in the constructor, so it can be used before start(). It receives provided objects,
     * taps and clear requests.
     */
    private MapElementProvider eventSourceImpl;
    private MapView mapView;
    private CameraMover cameraController;
    private MapboxMap mapboxMap;
    private MapUiController eventSource;
    /**
     * True between a successful initialize() and the next uninitialize(). It makes repeated calls
     * to either method return early.
     */
    private boolean initialized = false;

    private boolean routeActive;

    /**
     * Runs on every style load. initialize() does nothing if it already ran or if no map is set.
     * onStyleDelayed() is then queued on the map view to run after 1000 ms.
     */
    @Override
    public void onDidFinishLoadingStyle() {
        logger.log("Style loaded");
        this.initialize();
        MapView view = this.mapView;
        NavigationMapController controller = this;
        Runnable task = () -> controller.onStyleDelayed();
        view.postDelayed(task, 1000L);
    }

    /**
     * Builds only the helpers that need no map, and several of them are chained: the style
     * controller wraps the mode-change listener, and the sun-position controller and feature
     * layers wrap the style controller. The map-dependent helpers stay null until start().
     */
    public NavigationMapController(Context context, TaggedLogger log, MapUiController event, MapSettings set) {
        this.context = context;
        this.eventSource = event;
        this.eventSourceImpl = new MapElementController(context, log, this);
        this.routeRenderer = new ModeChangeListener(this.eventSourceImpl);
        this.routeController = new MapStyleController(this, this.routeRenderer, set);
        this.routeDrawer = new SunPositionController(this.routeController);
        this.featureLayers = new FeatureLayers(this.routeController);
        this.overlayController = new MapLayerProvider(this);
    }

    private void onStyleDelayed() {
        // Reached only through the task that onDidFinishLoadingStyle() posts on the map view.
        eventSource.onRouteEnded();
    }

    /**
     * Skipped while no camera manager exists, so saved state is applied only once start() has
     * built one.
     */
    private void restoreState(Bundle state) {
        if (naviFeatures != null) {
            this.naviFeatures.restoreInstanceState(state);
        }

    }

    /**
     * The parameter, not the routeActive field, picks the branch. Without a route, it schedules a
     * recenter and clears RoutePoint objects. With a route, it clears LocationRegionKey objects
     * and provides one RoutePoint with id 0 for loc. It needs start() first because naviFeatures
     * is dereferenced.
     */
    public void handleLocation(ILocation loc, boolean routeActive) {
        if(!routeActive) {
            naviFeatures.recenterSoon();
            eventSourceImpl.clearObjects(RoutePoint.class);
        } else {
            eventSourceImpl.clearObjects(LocationRegionKey.class);
            sendEvents(Collections.singletonList(new RoutePoint(0L, loc)));
        }
    }

    /**
     * Undoes initialize() only if it ran, and repeated calls return at once. stateController needs no
     * null check because initialized can only become true after start() has created it.
     */
    @Override
    public void uninitialize(Boolean reloadPage) {
        if (!initialized) {
            return;
        }
        logger.log("uninitialize");
        initialized = false;
        eventSourceImpl.uninitialize();
        if(naviFeatures != null) naviFeatures.dispose();
        if (animator != null) animator.reset();
        stateController.shutdown();
        if (locationComponent != null) locationComponent.stop();
        if (trafficController != null) trafficController.stop();
        if (overlayController != null) overlayController.release();
        routeDrawer.uninitialize();
    }

    @Override
    public MapView getMapView() {
        return mapView;
    }

    /**
     * Keeps only BoundedAdvertPoi entries and forwards them; other Boundable types are dropped. An
     * empty set, or one with no such entries, forwards an empty list.
     */
    @Override
    public void onObjectsLoaded(Set<Boundable> objects) {
        List<Object> arts = new ArrayList<>();
        for (Boundable art : objects) {
            if (art instanceof BoundedAdvertPoi) {
                arts.add((BoundedAdvertPoi) art);
            }
        }
        eventSourceImpl.provideObjects(arts);
    }

    public CameraManager getNaviFeatures() {
        return naviFeatures;
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public MapMode getType() {
        // Returns NAVI here, so start() passes false to CameraManager for its RESTARUTANTS
        // comparison unless a subclass overrides this.
        return MapMode.NAVI;
    }

    public enum MapMode {
        POLYGON, DRIVE_STYLE, RESTARUTANTS, NAVI
    }

    public MapboxMap getMapboxMap() {
        return mapboxMap;
    }

    /**
     * Requires mapboxMap to be set, as start() does before calling this. Zoom is limited to the
     * range 3 to 18. The camera-idle listener is registered before the layer provider receives the
     * map.
     */
    public void setupMap() {
        this.routeController.setMap(mapboxMap);
        this.eventSourceImpl.setMapView(mapboxMap);
        UiSettings ui = mapboxMap.getUiSettings();
        ui.setCompassEnabled(false);
        ui.setLogoEnabled(false);
        ui.setAttributionEnabled(false);
        mapboxMap.setMinZoomPreference(3.0);
        mapboxMap.setMaxZoomPreference(18.0);
        mapboxMap.addOnCameraIdleListener(cameraIdleListener);
        this.overlayController.setMap(mapboxMap);
    }

    public boolean isRouteActive() {
        return routeActive;
    }

    /**
     * Returns early when no map is set yet, as in constructor-only state, or when already
     * initialized. The optional helpers are null-checked, but stateController is called directly;
     * start() sets mapboxMap and creates stateController before it calls this.
     */
    @SuppressLint("MissingPermission")
    public void initialize() {
        if (mapboxMap == null) {
            return;
        }
        if(initialized) {
            return;
        }
        logger.log("initialize");
        initialized = true;
        this.eventSourceImpl.initialize();
        if(naviFeatures != null) naviFeatures.initialize();
        if(animator != null) animator.init();
        this.stateController.initialize(mapboxMap, mapView);
        if(locationComponent != null) locationComponent.start();
        if(trafficController != null) trafficController.start();
        overlayController.initialize();
        routeDrawer.initialize();
    }

    public void setLocation(ISimpleLocation loc) {
        naviFeatures.centerOnPoint(loc);
    }

    public void stopNavi() {
        naviFeatures.recenterSoon();
    }

    /**
     * Only asks the overview resolver for an overview and removes nothing itself; it needs start()
     * first.
     */
    public void clearRoute() {
        trafficController.requestOverview();
    }

    /**
     * Objects go straight to the element controller; handleLocation() uses this for its single
     * RoutePoint.
     */
    public void sendEvents(Collection<Object> eventCollection) {
        this.eventSourceImpl.provideObjects(eventCollection);
    }

    public void setPadding(int left, int top, int right, int bottom) {
        naviFeatures.providePadding(left, top, right, bottom);
    }

    /**
     * Order matters here. The helpers exist before the map view gets this controller as a
     * listener. Saved state is restored before the camera manager initializes. The gesture flag
     * from an earlier setMode() is applied before setupMap() and initialize().
     */
    public void start(MapboxMap mapboxMap, Bundle savedInstanceState, MapView mapView, boolean isInitializationPending) {
        this.mapboxMap = mapboxMap;
        // Detaches from any earlier map view, so starting again with a new view does not leave
        // this controller registered on the old one.
        if (this.mapView != null) {
            this.mapView.removeOnDidFinishLoadingStyleListener(this);
        }
        this.mapView = mapView;
        // The map helpers are rebuilt on every start(), in dependency order: SnapToRouteResolver
        // takes the SpeedLimitController, while PartialOverviewResolver and NaviElementsController
        // take the CameraManager.
        this.locationComponent = new SpeedLimitController(this, mapboxMap);
        this.animator = new SnapToRouteResolver(mapboxMap, this.locationComponent);
        this.cameraController = new CameraMover(mapboxMap, mapView.getContext(), isInitializationPending);
        this.naviFeatures = new CameraManager(this.mapboxMap, this, mapView, this.cameraController, this.eventSource, isInitializationPending, this.getType() == MapMode.RESTARUTANTS);
        this.trafficController = new PartialOverviewResolver(this.naviFeatures);
        this.stateController = new NaviElementsController(this.naviFeatures, this.eventSourceImpl, this);
        this.mapView.addOnDidFinishLoadingStyleListener(this);
        this.restoreState(savedInstanceState);
        this.naviFeatures.initialize();
        this.naviFeatures.setMapGesturesEnabled(mapMode);
        this.setupMap();
        // mapboxMap is set by now, so this runs unless already initialized, and the later
        // style-load call then does nothing.
        this.initialize();
    }

    /**
     * The destination state is updated before the camera moves to loc.
     */
    public void updateLocation(boolean destination, ILocation loc) {
        stateController.setDestination(destination, loc);
        naviFeatures.centerOn(destination, loc);
    }

    public void startNavi() {
        naviFeatures.fitLastBounds();
    }

    public boolean onMapClick(LatLng point) {
        return eventSourceImpl.handleTap(point);
    }

    /**
     * The value enables or disables map gestures. It is stored even before start(), which applies
     * it, and once a camera manager exists it is also applied at once.
     */
    public void setMode(boolean showMyLocation) {
        this.mapMode = showMyLocation;
        if (naviFeatures != null) {
            naviFeatures.setMapGesturesEnabled(mapMode);
        }
    }

    /**
     * Writes nothing if start() has not yet created the camera manager.
     */
    public void onSaveState(Bundle out) {
        if (naviFeatures != null) {
            naviFeatures.saveInstanceState(out);
        }
    }

    /**
     * The null checks let this run even if start() never ran. It neither calls uninitialize() nor
     * clears the initialized flag.
     */
    public void onDestroyView() {
        if (mapboxMap != null) {
            mapboxMap.removeOnCameraIdleListener(cameraIdleListener);
        }
        if (mapView != null) {
            mapView.removeOnDidFinishLoadingStyleListener(this);
        }
        if (animator != null) {
            animator.stop();
        }
        if (locationComponent != null) {
            locationComponent.release();
        }
        eventSourceImpl.onDestroy();
        overlayController.pause();
    }

    /**
     * Each time the camera stops, the feature layers receive the current camera position.
     */
    private MapboxMap.OnCameraIdleListener cameraIdleListener = new MapboxMap.OnCameraIdleListener() {
        @Override
        public void onCameraIdle() {
            mapboxMap.getProjection().getVisibleRegion();
            featureLayers.update(mapboxMap.getCameraPosition());
        }
    };
}
