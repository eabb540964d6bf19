/*
 * Connects app events to a Mapbox map. Location, POI result, geocode and route events come in, and
 * object collections are handed to a set of element providers on a dedicated worker thread.
 * Providers answer through one shared listener, which re-posts each callback to the main thread.
 * There, marker items go to every icon layer holder and line items to the line layer manager, and
 * then the layers are refreshed. Providers and event subscriptions are created only after a
 * non-null map has arrived through setMapView or initialize. uninitialize drops the subscriptions
 * and the layer contents, and onDestroy stops the worker thread.
 */
package app.map;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.mapbox.geojson.Feature;
import com.mapbox.mapboxsdk.annotations.Polygon;
import com.mapbox.mapboxsdk.annotations.PolygonOptions;
import com.mapbox.mapboxsdk.annotations.Polyline;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.MapboxMap;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.layers.LayerEventDispatcher;
import app.layers.LineLayerManager;
import app.layers.LineMapItem;
import app.layers.MapMarker;

import app.location.LocationHolder2;

import app.logger.AppLogger;
import app.logging.TaggedLogger;

import sm.GeocodeEvent;
import app.geocode.model.GeocodeQuery;

import app.model2.TimeValue;
import app.model4.ResultHolder;

import app.poi7.DistanceFilter;
import app.poi7.PoiTypeFilter;

import app.map.elements.BaseElementsProvider;
import app.map.elements.GeocodeElementsProvider;
import app.map.elements.NaviElementsProvider;
import app.map.elements.NaviExtraElementProvider;
import app.map.elements.PoiElementsProvider;
import app.map.elements.SelectedPoiElementsProvider;
import app.map.elements.TrafficElementProvider;

import app.ui.helpers.DensityKt;

import eventbus.EventBus;
import eventbus.EventBus2;

import kotlin.collections.CollectionsKt;

import kotlinx.coroutines.Dispatchers;

import layer.holders.AbstractIconLayerHolder;
import layer.holders.AdvertIconLayerHolder;
import layer.holders.GeocodeIconLayerHolder;
import layer.holders.LocationCloudIconLayerHolder;
import layer.holders.NaviExtraIconLayerHolder;
import layer.holders.NaviIconLayerHolder;
import layer.holders.PoiExtraIconLayerHolder;
import layer.holders.PoiIconLayerHolder;
import layer.holders.SelectedPoiIconLayerHolder;
import layer.holders.SimpleIconLayerHolder;

import map.RoutePoint;
import map.TapElement;

import navigation.map.MapHost;
import navigation.map.NavigationMapController;

import poi2.PoiInfo;

import app.events.IgnoredEvent;

import pl.lorletix.libraries.events.model.ILocation;
import pl.lorletix.mobi.android.vwfs.services.geocode.GeocodeDescription;

public class MapElementController implements MapElementProvider {
    private final Context context;
    private MapboxMap mapView;
    private final TaggedLogger logger;
    private PoiElementsProvider poiProvider;
    private NaviElementsProvider naviProvider;
    private NaviExtraElementProvider naviExtraProvider;
    private TrafficElementProvider trafficProvider;
    private SelectedPoiElementsProvider selectedPoiProvider;
    private GeocodeElementsProvider geocodeProvider;
    /**
     * Built from the map mode. It narrows incoming POI lists by type before the distance grouping
     * runs.
     */
    private PoiTypeFilter elementFilter;
    /**
     * Read only by provideObjects. While it is false, incoming collections are dropped before they
     * reach the worker thread.
     */
    private boolean enabled = true;
    private MapHost settings;
    /**
     * Keeps the event subscriptions from being registered twice. startSubscriptions and setMapView
     * set it under the instance lock, and uninitialize clears it.
     */
    private boolean subscribed = false;
    /**
     * Rebuilt by createProviders. It is iterated on the worker thread by provideObjectsNow,
     * clearProviderOfType and updateAllProviders.
     */
    private Set<BaseElementsProvider> providers = new HashSet<>();
    /**
     * Started in the constructor and ended by onDestroy. Its looper backs workHandler, which runs
     * all provider calls that come from this class.
     */
    private HandlerThread workerThread = new HandlerThread("MapElementProvidersThread");
    private Handler workHandler;
    /**
     * Every change to the layer holders and the map goes through this handler, so those objects
     * are touched only on the main thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private final LineLayerManager layerController;
    /**
     * One dispatcher is shared by every icon layer holder and by the line layer manager. handleTap
     * sends the tapped feature's id through it.
     */
    private final LayerEventDispatcher featureSelection = new LayerEventDispatcher();
    /**
     * Filled once in the constructor according to the map mode and never changed afterward.
     */
    private final List<AbstractIconLayerHolder> layers;

    /**
     * Holds the last type-filtered POI list, so refreshElements can group it again after the
     * location has moved.
     */
    private final List<PoiInfo> elements = new ArrayList<>();
    private final DistanceFilter elementGrouper = new DistanceFilter();
    private final EventBus eventBus = new EventBus();
    /**
     * Providers may call back from any thread. Each callback re-posts its work to mainHandler
     * before any layer or map object is touched.
     */
    private BaseElementsProvider.ProviderListener listener = new BaseElementsProvider.ProviderListener() {
        @Override
        public void onLayersAdded(List<MapMarker> toBeAdded, BaseElementsProvider mapBoxElementsProvider) {
            mainHandler.post(() -> addLayers(toBeAdded, mapBoxElementsProvider));
        }

        @Override
        public void onLayersRemoved(List<MapMarker> toBeRemoved, BaseElementsProvider mapBoxElementsProvider) {
            mainHandler.post(() -> removeLayers(toBeRemoved, mapBoxElementsProvider));
        }

        @Override
        public void onLineLayersAdded(List<LineMapItem> toBeAdded, BaseElementsProvider mapBoxElementsProvider) {
            mainHandler.post(() -> addLineLayers(toBeAdded, mapBoxElementsProvider));
        }

        @Override
        public void onLineLayersRemoved(List<LineMapItem> toBeRemoved, BaseElementsProvider mapBoxElementsProvider) {
            // Unlike the other callbacks, line layer removals run one second after they are
            // reported.
            mainHandler.postDelayed(() -> removeLineLayers(toBeRemoved, mapBoxElementsProvider), 1000);
        }

        @Override
        public void onProviderRefreshed(BaseElementsProvider mapBoxElementsProvider) {
            mainHandler.post(() -> refreshProvider(mapBoxElementsProvider));
        }

        @Override
        public void onPolylinesAdded(List<Object> polylines, BaseElementsProvider mapBoxElementsProvider) {
            mainHandler.post(() -> addPolyLines(polylines, mapBoxElementsProvider));
        }

        @Override
        public void onPolylinesRemoved(BaseElementsProvider mapBoxElementsProvider) {
            mainHandler.post(() -> removePolylines(mapBoxElementsProvider));
        }

        @Override
        public void onPolygonsCleared(BaseElementsProvider baseElementsProvider) {
            mainHandler.post(() -> clearPolygons(baseElementsProvider));
        }

        @Override
        public void onPolygonsAdded(BaseElementsProvider baseElementsProvider, List<PolygonOptions> polygons) {
            mainHandler.post(() -> addPolygons(polygons, baseElementsProvider));
        }

        // Each marker is offered to every layer holder, and each holder is then refreshed once
        // against mapView. For example, 3 markers and 9 holders give 27 addItem calls but only 9
        // refreshes.
        private void addLayers(List<MapMarker> mapItems, BaseElementsProvider mapBoxElementsProvider) {
            for (MapMarker marker : mapItems) {
                for (AbstractIconLayerHolder layer : layers) {
                    layer.addItem(marker);
                }
            }
            logger.log2("MapElementController - OnNewElementListener - addLayers - " + mapBoxElementsProvider.getProviderName()
                    + " - toBeAdded: " + mapItems.size());
            for (AbstractIconLayerHolder layer : layers) {
                layer.refreshLayer(mapView);
            }
        }

        // Mirrors addLayers. Each marker is removed from every holder, followed by one refresh per
        // holder.
        private void removeLayers(List<MapMarker> mapItems, BaseElementsProvider mapBoxElementsProvider) {
            for (MapMarker marker : mapItems) {
                for (AbstractIconLayerHolder layer : layers) {
                    layer.removeItem(marker);
                }
            }
            logger.log2("MapElementController - OnNewElementListener - removeLayers - " + mapBoxElementsProvider.getProviderName()
                    + " - toBeRemoved: " + mapItems.size());
            for (AbstractIconLayerHolder layer : layers) {
                layer.refreshLayer(mapView);
            }
        }

        // All line items go into the single line layer manager, which is refreshed once after the
        // whole batch.
        private void addLineLayers(List<LineMapItem> mapItems, BaseElementsProvider mapBoxElementsProvider) {
            for (LineMapItem item : mapItems) {
                layerController.addItem(item);
            }
            logger.log2("MapElementController - OnNewElementListener - addLineLayers - " + mapBoxElementsProvider.getProviderName()
                    + " - toBeAdded: " + mapItems.size());
            layerController.refreshLayers();
        }

        private void removeLineLayers(List<LineMapItem> mapItems, BaseElementsProvider mapBoxElementsProvider) {
            for (LineMapItem item : mapItems) {
                layerController.removeItem(item);
            }
            logger.log2("MapElementController - OnNewElementListener - removeLineLayers - " + mapBoxElementsProvider.getProviderName()
                    + " - toBeRemoved: " + mapItems.size());
            layerController.refreshLayers();
        }

        // Asks the provider to rebuild its own overlays.
        private void refreshProvider(BaseElementsProvider mapBoxElementsProvider) {
            mapBoxElementsProvider.updateOverlays();
        }

        // The incoming list is used only for its size in the log lines. The provider prepares its
        // polylines from its own state.
        private void addPolyLines(List polylines, BaseElementsProvider mapBoxElementsProvider) {
            AppLogger.logDebug("MarkerController - OnNewElementListener - onNewPolyLines - polylines: " + polylines.size()
                    + " | mapBoxElementsProvider: " + mapBoxElementsProvider);
            logger.log2("MapElementController - OnNewElementListener - addPolyLines - "
                    + mapBoxElementsProvider.getProviderName() + " - " + polylines.size());
            mapBoxElementsProvider.preparePolylines();
            try {
                logger.log2("MapElementController - OnNewElementListener - addPolyLines - " + mapBoxElementsProvider.getProviderName() + " - " + polylines.size() + " - UPDATED ");
            } catch (RuntimeException err) {
                AppLogger.logDebug("MapElementController - OnNewElementListener - addPolyLines - " + err.getMessage());
                logger.log2("MapElementController - OnNewElementListener - addPolyLines - " + err.getMessage());

            }
        }

        // Removal is left to the provider itself.
        private void removePolylines(BaseElementsProvider mapBoxElementsProvider) {
            AppLogger.logDebug("MarkerController - OnNewElementListener - removePolylines - "
                    + "| mapBoxElementsProvider: " + mapBoxElementsProvider);
            logger.log2("MapElementController - OnNewElementListener - removePolylines - "
                    + mapBoxElementsProvider.getProviderName());
            for (Object polyline : mapBoxElementsProvider.getPolylines()) {
            }
            mapBoxElementsProvider.removePolylines();
            logger.log2("MapElementController - OnNewElementListener - removePolylines - "
                    + mapBoxElementsProvider.getProviderName() + " - UPDATED ");
        }

        private void clearPolygons(BaseElementsProvider mapBoxElementsProvider) {
            for (Object polygon : mapBoxElementsProvider.getPolygons()) {
            }
            mapBoxElementsProvider.clearPolygons();
        }

        private void addPolygons(List<PolygonOptions> polygons, BaseElementsProvider baseElementsProvider) {
            AppLogger.logDebug("MarkerController - OnNewElementListener - addPolygons - " + "polygons: " + polygons.size());
            ArrayList<Polygon> toBeAdded = new ArrayList();
            for (PolygonOptions polygon : polygons) {
            }
            baseElementsProvider.addPolygons(toBeAdded);
        }
    };
    /**
     * The anchor for the distance check in onLocationUpdated. It stays null until the first
     * location arrives.
     */
    private ILocation lastLocation = null;

    /**
     * The map mode chooses which icon layer holders exist. The worker thread is started here, so
     * provideObjects and clearObjects can queue work before a map is set.
     */
    public MapElementController(Context context, TaggedLogger logger, MapHost mapSettings) {
        this.logger = logger;
        this.context = context;
        elementFilter = new PoiTypeFilter(mapSettings.getType());
        settings = mapSettings;
        layers = new ArrayList<>();
        // The POI icon layer is added only outside DRIVE_STYLE and POLYGON; only
        // RESTARUTANTS gets the location cloud layer.
        if (mapSettings.getType() != NavigationMapController.MapMode.DRIVE_STYLE
                && mapSettings.getType() != NavigationMapController.MapMode.POLYGON) {
            // The boolean passed to this holder is true only in RESTARUTANTS mode.
            layers.add(new PoiIconLayerHolder(featureSelection, mapSettings.getType() == NavigationMapController.MapMode.RESTARUTANTS, context));
        }
        if (mapSettings.getType() == NavigationMapController.MapMode.RESTARUTANTS) {
            layers.add(new LocationCloudIconLayerHolder(featureSelection, context));
        }
        // The remaining seven holders are added in every map mode.
        layers.add(new AdvertIconLayerHolder(featureSelection, context));
        layers.add(new SimpleIconLayerHolder(featureSelection, context));
        layers.add(new NaviIconLayerHolder(featureSelection, context));
        layers.add(new GeocodeIconLayerHolder(featureSelection, context));
        layers.add(new SelectedPoiIconLayerHolder(featureSelection, context));
        layers.add(new PoiExtraIconLayerHolder(featureSelection, context));
        layers.add(new NaviExtraIconLayerHolder(featureSelection, context));
        layerController = new LineLayerManager(featureSelection);
        // The thread must be started before getLooper is called, because getLooper returns null
        // for a thread that has not started.
        workerThread.start();
        workHandler = new Handler(workerThread.getLooper());
    }

    /**
     * Builds a square of 16 dp on each side of the tapped point, measured in screen pixels. For
     * example, at 32 px for 16 dp, the point (100, 200) gives the rectangle (68, 168, 132, 232).
     * mapView must already be set.
     */
    private RectF toScreenRect(LatLng point) {
        PointF p = mapView.getProjection().toScreenLocation(point);
        int radius = DensityKt.dpToPxInt(16, context);
        return new RectF(p.x - radius, p.y - radius, p.x + radius, p.y + radius);
    }

    /**
     * Only the first provider whose type equals the given class is cleared. Any later provider of
     * the same type is left as it is.
     */
    private void clearProviderOfType(Class type) {
        for (BaseElementsProvider provider : providers) {
            if (provider.getType().equals(type)) {
                provider.clear();
                return;
            }
        }
    }

    /**
     * Runs on the worker thread through initialize. It returns without doing anything when there
     * is no map yet or the subscriptions already exist. It shares the instance lock with the block
     * in setMapView, so only one of the two creates the providers and subscribes.
     */
    private synchronized void startSubscriptions() {
        if (mapView == null || subscribed) {
            return;
        }
        subscribed = true;
        createProviders();
        try {
            eventBus.on(Dispatchers.getDefault())
                    .subscribe(LocationHolder2.class, e -> onLocationUpdated(e))
                    .subscribe(IgnoredEvent.class, e -> onIgnoredEvent(e))
                    .subscribe(ResultHolder.class, e -> onElementsEvent(e))
                    .subscribe(GeocodeQuery.class, e -> onRouteEventPosted(e))
                    .subscribe(GeocodeEvent.class, e -> onGeocodeEvent(e));
        } catch (IllegalArgumentException err) {
            // a failed subscription is ignored
        }
        scheduleRefresh();
    }

    /**
     * Copies the query results into a new list before handing them on for provider dispatch.
     */
    private void onRouteEvent(GeocodeQuery model) {
        ArrayList results = new ArrayList<>();
        results.addAll(model.getResults());
        provideObjects(results);
    }

    /**
     * Groups the stored POI list by distance again and pushes the result. It does nothing before a
     * map is set.
     */
    private void refreshElements() {
        if (mapView == null) {
            return;
        }
        provideObjects(elementGrouper.filterByDistance(elements));
    }

    /**
     * Lists that are null, or that arrive in DRIVE_STYLE or POLYGON mode, are ignored. Otherwise
     * the stored list is replaced by the type-filtered items first. In RESTARUTANTS mode, an empty
     * input clears the providers of PoiInfo instead of pushing an empty collection.
     */
    private void onElementsUpdated(List<PoiInfo> newItems) {
        if (newItems == null
                || settings.getType() == NavigationMapController.MapMode.DRIVE_STYLE
                || settings.getType() == NavigationMapController.MapMode.POLYGON) {
            return;
        }
        elements.clear();
        elements.addAll(elementFilter.filterByType(newItems));
        if (newItems.size() == 0 && settings.getType() == NavigationMapController.MapMode.RESTARUTANTS) {
            clearObjects(PoiInfo.class);
            return;
        }
        List<PoiInfo> filtered = elementGrouper.filterByDistance(elements);
        provideObjects(filtered);
    }

    /**
     * Providers are tried in the set's iteration order. The first one whose provideObjects returns
     * true takes the collection, and the rest are skipped.
     */
    private void provideObjectsNow(Collection list) {
        for (BaseElementsProvider provider : providers) {
            logger.log2("MapElementController - provideObjects - " + provider.getProviderName() + " - " + list.size());
            if (provider.provideObjects(list)) {
                return;
            }
        }
    }

    /**
     * Runs on the worker thread, posted by scheduleRefresh.
     */
    private void updateAllProviders() {
        for (BaseElementsProvider provider : providers) {
            provider.refresh();
        }
    }

    private void onGeocodeChanged() {
        clearObjects(GeocodeDescription.class);
    }

    private void onRouteEventPosted(GeocodeQuery model) {
        mainHandler.post(() -> onRouteEvent(model));
    }

    /**
     * The first location only becomes the anchor. Later locations trigger a refresh only when
     * their distance from the anchor is more than 600, and only then does the anchor move. For
     * example, a point at distance 500 changes nothing, while a following point at 700 from the
     * same anchor refreshes and becomes the new anchor.
     */
    private void onLocationUpdated(LocationHolder2 e) {
        ILocation current = e.getLocation();
        if (lastLocation != null) {
            double distance = current.roundedDistanceTo(lastLocation);
            if (distance > 600) {
                mainHandler.post(() -> refreshElements());
                lastLocation = current;
            }
        } else {
            lastLocation = current;
        }
    }

    private void onIgnoredEvent(IgnoredEvent e) {
        // ignore
    }

    private void onElementsEvent(ResultHolder e) {
        postElements(e.getItems());
    }

    private void postElements(List<PoiInfo> list) {
        mainHandler.post(() -> onElementsUpdated(list));
    }

    /**
     * A single refresh of all providers, one second from now. It does not repeat.
     */
    private void scheduleRefresh() {
        workHandler.postDelayed(() -> updateAllProviders(), 1000);
    }

    private void onGeocodeEvent(GeocodeEvent e) {
        mainHandler.post(() -> onGeocodeChanged());
    }

    private void onFeatureSelected(Feature feature) {
    }

    /**
     * In NAVI mode, RoutePoint objects are cleared before every tap is handled.
     */
    private void ensureNaviProvider() {
        if (settings.getType() == NavigationMapController.MapMode.NAVI) {
            clearObjects(RoutePoint.class);
        }
    }

    /**
     * In NAVI mode a POI provider is added, giving six providers. In every other mode there are
     * five. All of them share one listener, and in POLYGON mode every one of them is set hidden.
     */
    private void createProviders() {
        providers.clear();
        if (settings.getType() == NavigationMapController.MapMode.NAVI) {
            poiProvider = new PoiElementsProvider(2, context, false);
            providers.add(poiProvider);
        }
        naviProvider = new NaviElementsProvider(6, context);
        naviExtraProvider = new NaviExtraElementProvider(7, context);
        trafficProvider = new TrafficElementProvider(1, context);
        selectedPoiProvider = new SelectedPoiElementsProvider(3, context);
        geocodeProvider = new GeocodeElementsProvider(8, context);
        providers.add(naviProvider);
        providers.add(naviExtraProvider);
        providers.add(trafficProvider);
        providers.add(selectedPoiProvider);
        providers.add(geocodeProvider);
        for (BaseElementsProvider provider : providers) {
            provider.setListener(listener);
        }
        if (settings.getType() == NavigationMapController.MapMode.POLYGON) {
            for (BaseElementsProvider provider : providers) {
                provider.setHidden(true);
            }
        }
    }

    /**
     * Refreshes the POI extra holder, then queues the clearing of TapElement objects on the worker
     * thread.
     */
    public void clearTapLayers() {
        for (AbstractIconLayerHolder layerHolder : layers) {
            if (layerHolder instanceof PoiExtraIconLayerHolder) {
                ((PoiExtraIconLayerHolder)layerHolder).refreshLayers();
            }
        }
        clearObjects(TapElement.class);
    }

    /**
     * Needs mapView to be set. The four named icon layers are queried at the tapped pixel, and the
     * first feature found wins. The method returns true only when an icon was hit. The tap layers
     * are cleared in both cases.
     */
    @Override
    public boolean handleTap(LatLng point) {
        ensureNaviProvider();
        PointF p = mapView.getProjection().toScreenLocation(point);
        List<Feature> features = mapView.queryRenderedFeatures(p,
                "PoiIconLayerHolder", "PoiExtraIconLayerHolder", "AdvertIconLayerHolder", "NaviIconLayerHolder");
        boolean isFeature = false;
        if (features.size() > 0) {
            Feature feature = features.get(0);
            // Feature ids on these layers must be decimal long strings, or parseLong throws
            // NumberFormatException.
            featureSelection.dispatch(Long.parseLong(feature.id()));
            onFeatureSelected(feature);
            isFeature = true;
        } else {
            // With no icon hit, route ids inside the 16 dp box are looked up, and the value firstOrNull
            // returns for them is posted as a TimeValue when it is not null.
            Long routeId = CollectionsKt.firstOrNull(RouteFeatureLookup.findRouteIds(mapView, toScreenRect(point)));
            if (routeId != null) {
                EventBus2.post(new TimeValue(routeId));
            }
        }
        clearTapLayers();

        return isFeature;
    }

    @Override
    public void onStart() {
    }

    /**
     * A null map is ignored. Providers and subscriptions are set up only once. The line manager
     * receives the map and a provider refresh is scheduled on every call.
     */
    @Override
    public void setMapView(MapboxMap map) {
        if (map == null) {
            return;
        }
        mapView = map;
        synchronized (this) {
            try {
                if (!subscribed) {
                    createProviders();
                    eventBus.on(Dispatchers.getDefault())
                            .subscribe(LocationHolder2.class, e -> onLocationUpdated(e))
                            .subscribe(IgnoredEvent.class, e -> onIgnoredEvent(e))
                            .subscribe(ResultHolder.class, e -> onElementsEvent(e))
                            .subscribe(GeocodeQuery.class, e -> onRouteEventPosted(e))
                            .subscribe(GeocodeEvent.class, e -> onGeocodeEvent(e));
                    // Set only after all five subscriptions have succeeded. If subscribe throws
                    // IllegalArgumentException, the flag stays false and the next call tries
                    // again.
                    subscribed = true;
                }
            } catch (IllegalArgumentException err) {
                // a failed subscription is ignored
            }
        }
        layerController.setMapView(map);
        scheduleRefresh();
    }

    /**
     * Flushes the flagged line items and refreshes the navi extra icon holder.
     */
    @Override
    public void onStop() {
        layerController.flushFlagged();
        for (AbstractIconLayerHolder layerHolder : layers) {
            if (layerHolder instanceof NaviExtraIconLayerHolder) {
                ((NaviExtraIconLayerHolder)layerHolder).refreshLayers();
            }
        }
    }

    /**
     * Can be called from any thread. The same collection reference is processed later on the
     * worker thread.
     */
    @Override
    public void provideObjects(final Collection<? extends Object> list) {
        if (!enabled) {
            return;
        }
        AppLogger.logDebug("MarkerController - MapBoxMarkerProvider - new Objects"
                + " - thread: " + Thread.currentThread().hashCode());
        workHandler.post(() -> provideObjectsNow(list));
    }

    /**
     * The clearing runs later on the worker thread, in order with any pending provideObjects work.
     */
    @Override
    public void clearObjects(Class type) {
        AppLogger.logDebug("MarkerController - MapBoxMarkerProvider - clearObjects"
                + " - thread: " + Thread.currentThread().hashCode());
        workHandler.post(() -> clearProviderOfType(type));
    }

    /**
     * Subscribing runs on the worker thread. It has no effect until a map has been set.
     */
    @Override
    public void initialize() {
        workHandler.post(() -> startSubscriptions());
    }

    /**
     * Pending work on both handlers is discarded and the worker looper is quit. Work posted to
     * workHandler after this is not run.
     */
    @Override
    public void onDestroy() {
        workHandler.removeCallbacksAndMessages(null);
        workerThread.quitSafely();
        mainHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Does nothing unless a map is set and the subscriptions exist. Pending worker tasks are
     * removed before the RoutePoint clear is queued, so that clear is not dropped. The icon
     * holders are cleared on the calling thread.
     */
    @Override
    public void uninitialize() {
        if (mapView == null || !subscribed) {
            return;
        }
        subscribed = false;
        workHandler.removeCallbacksAndMessages(null);
        if (settings.getType() == NavigationMapController.MapMode.NAVI) {
            clearObjects(RoutePoint.class);
        }
        for (AbstractIconLayerHolder layer : layers) {
            layer.clear();
        }
        eventBus.unsubscribeAll();
    }
}
