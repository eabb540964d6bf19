// Stand-in for the map SDK's com.mapbox.mapboxsdk.maps.Style (see com.mapbox.mapboxsdk.Mapbox). The
// style keeps its layers (in drawing order), sources and images in memory. Its base layers would
// come from the style URL, which this stand-in does not fetch: a style starts empty.
package com.mapbox.mapboxsdk.maps;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.mapbox.geojson.Feature;
import com.mapbox.geojson.Point;
import com.mapbox.geojson.CoordinateContainer;
import com.mapbox.geojson.MultiPoint;
import com.mapbox.geojson.MultiPolygon;
import com.mapbox.geojson.Polygon;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.style.layers.Layer;
import com.mapbox.mapboxsdk.style.layers.Property;
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource;
import com.mapbox.mapboxsdk.style.sources.Source;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Style {
    public interface OnStyleLoaded {
        void onStyleLoaded(Style style);
    }

    private final String uri;
    private final String json;
    private final List<Layer> layers = new ArrayList<>();
    private final Map<String, Source> sources = new LinkedHashMap<>();
    private final Map<String, Bitmap> images = new HashMap<>();
    boolean fullyLoaded;

    Style(String uri, String json) {
        this.uri = uri;
        this.json = json;
    }

    public String getUri() {
        return uri;
    }

    public String getJson() {
        return json;
    }

    public boolean isFullyLoaded() {
        return fullyLoaded;
    }

    void clear() {
        fullyLoaded = false;
    }

    // layers

    public List<Layer> getLayers() {
        return new ArrayList<>(layers);
    }

    public Layer getLayer(String id) {
        for (Layer layer : layers) if (layer.getId().equals(id)) return layer;
        return null;
    }

    @SuppressWarnings("unchecked")
    public <T extends Layer> T getLayerAs(String id) {
        return (T) getLayer(id);
    }

    private void insert(Layer layer, int index) {
        if (getLayer(layer.getId()) != null) {
            throw new RuntimeException("Layer " + layer.getId() + " already exists");
        }
        layers.add(Math.max(0, Math.min(index, layers.size())), layer);
    }

    private int indexOf(String id) {
        Layer layer = getLayer(id);
        return layer == null ? -1 : layers.indexOf(layer);
    }

    public void addLayer(Layer layer) {
        insert(layer, layers.size());
    }

    /** A layer whose neighbour is missing goes on top. */
    public void addLayerBelow(Layer layer, String below) {
        int i = indexOf(below);
        insert(layer, i < 0 ? layers.size() : i);
    }

    public void addLayerAbove(Layer layer, String above) {
        int i = indexOf(above);
        insert(layer, i < 0 ? layers.size() : i + 1);
    }

    public void addLayerAt(Layer layer, int index) {
        insert(layer, index);
    }

    public boolean removeLayer(String layerId) {
        return layers.remove(getLayer(layerId));
    }

    public boolean removeLayer(Layer layer) {
        return layers.remove(layer);
    }

    // sources

    public List<Source> getSources() {
        return new ArrayList<>(sources.values());
    }

    public Source getSource(String id) {
        return sources.get(id);
    }

    @SuppressWarnings("unchecked")
    public <T extends Source> T getSourceAs(String id) {
        return (T) sources.get(id);
    }

    public void addSource(Source source) {
        if (sources.containsKey(source.getId())) {
            throw new RuntimeException("Source " + source.getId() + " already exists");
        }
        sources.put(source.getId(), source);
    }

    /** A source still used by a layer stays, as in the SDK. */
    public boolean removeSource(String sourceId) {
        for (Layer layer : layers) if (sourceId.equals(layer.getSourceId())) return false;
        return sources.remove(sourceId) != null;
    }

    public boolean removeSource(Source source) {
        return removeSource(source.getId());
    }

    // images

    public void addImage(String name, Bitmap image) {
        images.put(name, image);
    }

    public void addImage(String name, Bitmap image, boolean sdf) {
        images.put(name, image);
    }

    public void addImage(String name, Drawable drawable) {
        images.put(name, toBitmap(drawable));
    }

    public void addImages(HashMap<String, Bitmap> images) {
        this.images.putAll(images);
    }

    public Bitmap getImage(String id) {
        return images.get(id);
    }

    public void removeImage(String name) {
        images.remove(name);
    }

    private static Bitmap toBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, drawable.getIntrinsicWidth()), Math.max(1, drawable.getIntrinsicHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Features of the visible layers' GeoJSON sources drawn in the box, top layer first: a point in
     * it, a line through it, or an area around it. The box's corners may come in any order and it
     * may be flat, as in the SDK.
     */
    List<Feature> featuresIn(Projection projection, RectF box, String... layerIds) {
        List<Feature> found = new ArrayList<>();
        List<String> wanted = layerIds == null || layerIds.length == 0 ? null : Arrays.asList(layerIds);
        RectF b = new RectF(box);
        b.sort();
        for (int i = layers.size() - 1; i >= 0; i--) {
            Layer layer = layers.get(i);
            if (wanted != null && !wanted.contains(layer.getId())) continue;
            if (Property.NONE.equals(layer.getVisibility().getValue())) continue;
            Source source = layer.getSourceId() == null ? null : sources.get(layer.getSourceId());
            if (!(source instanceof GeoJsonSource)) continue;
            for (Feature feature : ((GeoJsonSource) source).querySourceFeatures(null)) {
                if (drawnIn(projection, b, feature.geometry())) found.add(feature);
            }
        }
        return found;
    }

    private static boolean drawnIn(Projection projection, RectF box, Object geometry) {
        List<List<PointF>> parts = new ArrayList<>();
        parts(projection, geometry instanceof CoordinateContainer && !(geometry instanceof Point) ? ((CoordinateContainer<?>) geometry).coordinates() : geometry, parts);
        boolean area = geometry instanceof Polygon || geometry instanceof MultiPolygon, points = geometry instanceof MultiPoint;
        boolean inside = false;
        for (List<PointF> part : parts) {
            for (int i = 0, j = part.size() - 1; i < part.size(); j = i++) {
                PointF p = part.get(i), q = part.get(j);
                if (crosses(points || i == 0 ? p : q, p, box)) return true;
                // an area: the box's centre inside its rings (even-odd)
                if (area && (p.y > box.centerY()) != (q.y > box.centerY()) && box.centerX() < (q.x - p.x) * (box.centerY() - p.y) / (q.y - p.y) + p.x) inside = !inside;
            }
        }
        return inside;
    }

    /** The geometry's points on screen, one list per point, line or ring. */
    private static void parts(Projection projection, Object coordinates, List<List<PointF>> out) {
        if (coordinates instanceof Point) {
            coordinates = Collections.singletonList(coordinates);
        }
        if (!(coordinates instanceof List) || ((List<?>) coordinates).isEmpty()) return;
        if (!(((List<?>) coordinates).get(0) instanceof Point)) {
            for (Object o : (List<?>) coordinates) parts(projection, o, out);
            return;
        }
        List<PointF> part = new ArrayList<>();
        for (Object o : (List<?>) coordinates) {
            Point p = (Point) o;
            part.add(projection.toScreenLocation(new LatLng(p.latitude(), p.longitude())));
        }
        out.add(part);
    }

    /** Whether the segment a-b meets the box (Liang-Barsky clipping). */
    private static boolean crosses(PointF a, PointF b, RectF box) {
        float dx = b.x - a.x, dy = b.y - a.y, t0 = 0, t1 = 1;
        float[] p = {-dx, dx, -dy, dy}, q = {a.x - box.left, box.right - a.x, a.y - box.top, box.bottom - a.y};
        for (int i = 0; i < 4; i++) {
            if (p[i] == 0) {
                if (q[i] < 0) return false;
            } else if (p[i] < 0) {
                t0 = Math.max(t0, q[i] / p[i]);
            } else {
                t1 = Math.min(t1, q[i] / p[i]);
            }
        }
        return t0 <= t1;
    }

    public static class Builder {
        private String uri;
        private String json;

        public Builder fromUri(String uri) {
            this.uri = uri;
            return this;
        }

        public Builder fromUrl(String url) {
            return fromUri(url);
        }

        public Builder fromJson(String json) {
            this.json = json;
            return this;
        }

        public String getUri() {
            return uri;
        }

        public String getJson() {
            return json;
        }

        Style build() {
            return new Style(uri, json);
        }
    }
}
