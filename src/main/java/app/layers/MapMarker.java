/*
 * Holds a map point marker's icon, location, size, rotation and title, built through a self-typed
 * builder whose setters chain and return the concrete builder subtype. The marker constructor
 * reads each builder field once, through package-level static accessors, so later builder changes
 * do not reach an existing marker. Setting a location on the builder also creates a GeoJSON point
 * feature whose id is the builder id, and passes it to setFeature.
 */
package app.layers;

import android.graphics.Bitmap;

import com.mapbox.geojson.Feature;
import com.mapbox.geojson.Point;

import pl.lorletix.libraries.events.model.ISimpleLocation;

/**
 * Base class for map items drawn as a point marker with an icon, a size and a rotation.
 */
public abstract class MapMarker extends MapLayerItem {

    /**
     * Starts empty because the builder never supplies a title; only setTitle changes it.
     */
    private String title = "";

    private int defaultSize;
    private int size;

    private Bitmap icon;

    private Integer resolvedSize;
    private ISimpleLocation location;

    private float rotation;

    /**
     * Builder values are copied here once, so the builder can be reused for another marker without
     * affecting this one.
     */
    protected MapMarker(final MapMarkerBuilder<?> builder) {
        super(builder);
        this.defaultSize = MapMarkerBuilder.getDefaultSize(builder);
        this.size = MapMarkerBuilder.getSize(builder);
        this.icon = MapMarkerBuilder.getIcon(builder);
        this.resolvedSize = MapMarkerBuilder.getResolvedSize(builder);
        this.location = MapMarkerBuilder.getLocation(builder);
        this.rotation = MapMarkerBuilder.getRotation(builder);
    }

    public String getTitle() {
        return title;
    }

    public Bitmap getIcon() {
        return icon;
    }

    public ISimpleLocation getLocation() {
        return location;
    }

    /**
     * Example: size 0 with defaultSize 48 returns 48, size -5 also returns 48, and size 32 returns
     * 32.
     */
    public Integer getResolvedSize() {
        // falls back to the default size while no positive size is set
        return size <= 0 ? defaultSize : size;
    }

    public int getSize() {
        return size;
    }

    public float getRotation() {
        return rotation;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * The recursive type parameter lets each setter return the concrete subclass builder, so
     * subclass setters can follow these in one chain; the casts to T rely on subclasses declaring
     * themselves as T.
     */
    abstract public static class MapMarkerBuilder<T extends MapMarkerBuilder<T>> extends MapLayerItem.Builder<T> {

        private int defaultSize;
        private int size;
        private Bitmap icon;
        private Integer resolvedSize;
        private ISimpleLocation location;

        /**
         * A marker built without setRotation keeps zero rotation.
         */
        private float rotation = 0;

        public T setIcon(final Bitmap icon) {
            this.icon = icon;
            return (T) this;
        }

        public T setLocation(final ISimpleLocation location) {
            this.location = location;
            // GeoJSON points take longitude before latitude. A null location throws
            // NullPointerException here, after the field has already been assigned.
            setFeature(Feature.fromGeometry(Point.fromLngLat(location.getLongitude(), location.getLatitude()),
                    null,
                    String.valueOf(id)));
            return (T) this;
        }

        public T setDefaultSize(int defaultSize) {
            this.defaultSize = defaultSize;
            return (T) this;
        }

        public T setSize(int size) {
            this.size = size;
            return (T) this;
        }

        public T setRotation(float rotation) {
            this.rotation = rotation;
            return (T) this;
        }


        /**
         * These static accessors let the enclosing marker constructor read the builder's private
         * fields.
         */
        static Bitmap getIcon(MapMarkerBuilder builder) {
            return builder.icon;
        }

        static ISimpleLocation getLocation(MapMarkerBuilder builder) {
            return builder.location;
        }

        static int getDefaultSize(MapMarkerBuilder builder) {
            return builder.defaultSize;
        }


        static int getSize(MapMarkerBuilder builder) {
            return builder.size;
        }

        static float getRotation(MapMarkerBuilder builder) {
            return builder.rotation;
        }

        static Integer getResolvedSize(MapMarkerBuilder builder) {
            return builder.resolvedSize;
        }
    }
}
