package app.map.elements;

import android.content.Context;

import com.mapbox.mapboxsdk.annotations.Polygon;
import com.mapbox.mapboxsdk.annotations.PolygonOptions;
import com.mapbox.mapboxsdk.annotations.Polyline;

import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import app.layers.LineMapItem;
import app.layers.MapMarker;

/**
 * Turns objects of type T (the subclass's type argument) into map markers, lines and polygons,
 * and tells the listener which items to add and which to remove. Ids are unique across providers:
 * the pipeline id fills the high half.
 */
public abstract class BaseElementsProvider<T> {

    public interface ProviderListener {
        void onLayersAdded(List<MapMarker> toBeAdded, BaseElementsProvider provider);

        void onLayersRemoved(List<MapMarker> toBeRemoved, BaseElementsProvider provider);

        void onLineLayersAdded(List<LineMapItem> toBeAdded, BaseElementsProvider provider);

        void onLineLayersRemoved(List<LineMapItem> toBeRemoved, BaseElementsProvider provider);

        void onProviderRefreshed(BaseElementsProvider provider);

        void onPolylinesAdded(List<Object> polylines, BaseElementsProvider provider);

        void onPolylinesRemoved(BaseElementsProvider provider);

        void onPolygonsCleared(BaseElementsProvider provider);

        void onPolygonsAdded(BaseElementsProvider provider, List<PolygonOptions> polygons);
    }

    protected final Context context;
    private final int pipelineId;
    private final Class<?> type;
    private long lastId;
    private ProviderListener listener;
    private boolean hidden;
    private final List<MapMarker> markers = new ArrayList<>();
    private final List<LineMapItem> lines = new ArrayList<>();
    private final List<Polygon> polygons = new ArrayList<>();
    private final List<Polyline> polylines = new ArrayList<>();

    public BaseElementsProvider(int pipelineId, Context context) {
        this.pipelineId = pipelineId;
        this.context = context;
        type = (Class<?>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }

    public abstract List<T> loadObjects();

    public abstract String getProviderName();

    public abstract MapMarker buildItem(T object);

    /** True when the line already drawn stands for the object, so it is kept. */
    public abstract boolean acceptsFilter(LineMapItem item, T object);

    /** True when the marker already drawn stands for the object, so it is kept. */
    public abstract boolean matchesItem(MapMarker item, T object);

    public LineMapItem[] createRoutes(T object) {
        return null;
    }

    public PolygonOptions[] createPolygons(T object) {
        return null;
    }

    protected long nextId() {
        return ((long) pipelineId << 32) | ++lastId;
    }

    public Class<?> getType() {
        return type;
    }

    public void setListener(ProviderListener listener) {
        this.listener = listener;
    }

    /** A hidden provider still takes its objects but shows none of them. */
    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    /** Takes the list when it holds objects of this provider's type and shows them. */
    public boolean provideObjects(Collection objects) {
        if (objects.isEmpty() || !type.isInstance(objects.iterator().next())) {
            return false;
        }
        show(new ArrayList<T>(objects));
        return true;
    }

    /** Shows the provider's own objects again, if it has any. */
    public void refresh() {
        List<T> objects = loadObjects();
        if (objects != null && !objects.isEmpty()) {
            show(objects);
        }
        if (listener != null) {
            listener.onProviderRefreshed(this);
        }
    }

    public void clear() {
        show(new ArrayList<T>());
    }

    /** Sends every item shown now to the listener again. */
    public synchronized void updateOverlays() {
        if (listener != null) {
            listener.onLayersAdded(new ArrayList<>(markers), this);
            listener.onLineLayersAdded(new ArrayList<>(lines), this);
        }
    }

    /**
     * Items that stand for one of the objects stay; the others are removed, and the objects left
     * over get new items. Polygons are made again for all objects.
     */
    private synchronized void show(List<T> objects) {
        if (hidden) {
            objects = new ArrayList<>();
        }
        List<T> left = new ArrayList<>(objects);
        List<T> leftLines = new ArrayList<>(objects);
        List<MapMarker> removed = new ArrayList<>();
        for (MapMarker marker : markers) {
            T kept = null;
            for (T object : objects) {
                if (matchesItem(marker, object)) kept = object;
            }
            if (kept == null) removed.add(marker); else left.remove(kept);
        }
        List<LineMapItem> removedLines = new ArrayList<>();
        for (LineMapItem line : lines) {
            T kept = null;
            for (T object : objects) {
                if (acceptsFilter(line, object)) kept = object;
            }
            if (kept == null) removedLines.add(line); else leftLines.remove(kept);
        }
        markers.removeAll(removed);
        lines.removeAll(removedLines);
        List<MapMarker> added = new ArrayList<>();
        List<LineMapItem> addedLines = new ArrayList<>();
        for (T object : left) {
            MapMarker marker = buildItem(object);
            if (marker != null) added.add(marker);
        }
        for (T object : leftLines) {
            LineMapItem[] routes = createRoutes(object);
            if (routes != null) addedLines.addAll(Arrays.asList(routes));
        }
        markers.addAll(added);
        lines.addAll(addedLines);
        List<PolygonOptions> newPolygons = new ArrayList<>();
        for (T object : objects) {
            PolygonOptions[] options = createPolygons(object);
            if (options == null) continue;
            for (PolygonOptions option : options) {
                if (option != null) newPolygons.add(option);
            }
        }
        if (listener == null) {
            return;
        }
        if (!removed.isEmpty()) listener.onLayersRemoved(removed, this);
        if (!removedLines.isEmpty()) listener.onLineLayersRemoved(removedLines, this);
        if (!added.isEmpty()) listener.onLayersAdded(added, this);
        if (!addedLines.isEmpty()) listener.onLineLayersAdded(addedLines, this);
        listener.onPolygonsCleared(this);
        if (!newPolygons.isEmpty()) listener.onPolygonsAdded(this, newPolygons);
    }

    public List<Polyline> getPolylines() {
        return polylines;
    }

    /** Drops the polylines kept from before, ready for new ones. */
    public void preparePolylines() {
        polylines.clear();
    }

    public void removePolylines() {
        polylines.clear();
    }

    public List<Polygon> getPolygons() {
        return polygons;
    }

    public void clearPolygons() {
        polygons.clear();
    }

    public void addPolygons(List<Polygon> added) {
        polygons.addAll(added);
    }
}
