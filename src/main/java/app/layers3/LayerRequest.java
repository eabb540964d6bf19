/*
 * Holds one layer request: the visible region and zoom it came from, plus the tile keys, bounds
 * filter and timestamp that LayerProvider fills in when it processes it.
 */
package app.layers3;

import com.mapbox.mapboxsdk.geometry.VisibleRegion;

import app.layers2.FloatRect;
import maplayer.TileKey;

import java.util.ArrayList;
import java.util.List;

public class LayerRequest {
    private VisibleRegion region;
    private FloatRect filter;
    private List<TileKey> extendedLayers;
    private List<TileKey> layers;
    private double zoom;
    /**
     * Stays zero until processing stamps it, so a request that has not been processed already
     * counts as expired.
     */
    private long lastUpdate = 0;

    public LayerRequest(double zoom, VisibleRegion region) {
        this.zoom = zoom;
        this.region = region;
        this.layers = new ArrayList<>();
        this.extendedLayers = new ArrayList<>();
    }

    public VisibleRegion getRegion() {
        return region;
    }

    public FloatRect getFilter() {
        return filter;
    }

    public List<TileKey> getExtendedLayers() {
        return extendedLayers;
    }

    public List<TileKey> getLayers() {
        return layers;
    }

    public double getZoom() {
        return zoom;
    }

    /**
     * Example: a request stamped at 50000 ms is expired from 70001 ms on.
     */
    public boolean isExpired() {
        return System.currentTimeMillis() - lastUpdate > 20000;
    }

    public void setFilter(FloatRect filter) {
        this.filter = filter;
    }

    /**
     * Appends; the lists are never cleared, so filling the same request twice keeps both sets of
     * keys.
     */
    public void addExtendedLayers(List<TileKey> layers) {
        this.extendedLayers.addAll(layers);
    }

    public void addLayers(List<TileKey> layers) {
        this.layers.addAll(layers);
    }

    public void setLastUpdate(long last) {
        this.lastUpdate = last;
    }
}
