/*
 * A map item whose feature is a GeoJSON line through a list of locations. The builder's
 * setLocations stores the list and sets the feature together, which satisfies MapLayerItem's
 * requirement that a feature be present.
 */
package app.layers;

import com.mapbox.geojson.Feature;
import com.mapbox.geojson.LineString;
import com.mapbox.geojson.Point;

import java.util.ArrayList;
import java.util.List;

import pl.lorletix.libraries.events.model.ISimpleLocation;

public abstract class LineMapItem extends MapLayerItem {
    private List<ISimpleLocation> locations;

    public LineMapItem(Builder builder) {
        super(builder);
        locations = builder.locations;
    }

    public static abstract class Builder<T extends Builder<T>> extends MapLayerItem.Builder<T> {
        private List<ISimpleLocation> locations;

        /**
         * The list must be non-null; the line follows the list order.
         */
        public T setLocations(List<ISimpleLocation> locations) {
            this.locations = locations;

            // Points are built longitude first, as GeoJSON expects.
            List<Point> points = new ArrayList<>();
            for (ISimpleLocation location : locations) {
                points.add(Point.fromLngLat(location.getLongitude(), location.getLatitude()));
            }
            // A later setFeature call on the same builder would replace this line.
            setFeature(Feature.fromGeometry(LineString.fromLngLats(points)));

            return (T) this;
        }
    }
}
