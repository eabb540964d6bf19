/*
 * Holds an ordered list of coordinates, which Gson serializes under the key coords, and compares
 * polygons by that list. A polygon can be built empty, from an existing list, or from a batch
 * whose intervals supply start and end values as point pairs.
 */
package app.auth;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.messages2.Batch3;
import app.messages2.Interval;
import pl.lorletix.mobi.android.vwfs.services.network.model.Coordinates;

public class Polygon2 implements Serializable {
    @SerializedName("coords")
    private List<Coordinates> coordinates = new ArrayList<>();

    public Polygon2() {

    }

    /**
     * Keeps the passed list itself, so later changes to that list show through. A null argument
     * leaves coordinates null.
     */
    public Polygon2(List<Coordinates> value) {

        this.coordinates = value;
    }

    public void addCoordinate(Coordinates coordinate) {
        this.coordinates.add(coordinate);
    }

    public int getCoordinateCount() {
        return coordinates.size();
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (!(obj instanceof Polygon2))
            return false;
        Polygon2 other = (Polygon2) obj;
        // Null-safe: two polygons with null lists are equal, which matches hashCode returning 0
        // for null.
        if (coordinates != null) {
            return coordinates.equals(other.coordinates);
        } else if (other.coordinates != null) {
            return false;
        } else {
            return true;
        }
    }

    public List<Coordinates> getCoordinates() {
        return coordinates;
    }

    @Override
    public int hashCode() {
        return coordinates == null ? 0 : coordinates.hashCode();
    }

    @Override
    public String toString() {
        return "Polygon [coordinates=" + Arrays.toString(coordinates.toArray()) + "]";
    }

    public Polygon2(Batch3 value) {

        if (value == null) {
            return;
        }

        // Each interval becomes one point, start value first, in batch order. A null batch leaves
        // the list empty.
        coordinates.clear();

        for (Interval interval : value.items) {

            Coordinates point = new Coordinates(interval.getStartValue(), interval.getEndValue());

            coordinates.add(point);

        }

    }
}
