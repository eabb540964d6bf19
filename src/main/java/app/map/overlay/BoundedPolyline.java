/*
 * Wraps an ordered list of map points as a Boundable, and builds its bounding box from the first
 * point and an end pushed past the last point. The shift follows the direction of the final
 * segment and is sized from the width and padding fields. equals and compareTo both treat two
 * polylines as equal only when their point lists match element by element, and hashCode follows
 * the list hash. At least two points must be in the list before getBounds is called.
 */
package app.map.overlay;

import com.mapbox.geojson.Point;

import java.util.ArrayList;
import java.util.List;

import app.layers2.Boundable;
import app.layers2.FloatRect;

/**
 * Comparable is raw, so compareTo takes Object and checks the type itself.
 */
public class BoundedPolyline implements Comparable, Boundable {

    /**
     * Starts empty and is filled only through the live list that getPoints returns, since no other
     * mutator exists here.
     */
    private List<Point> points = new ArrayList<>();
    /**
     * padding and width are read only in getBounds: with int division, 150 / 2 + 12 * 2 gives 99
     * units before scaling.
     */
    private int padding = 12;
    private int width = 150;

    public List<Point> getPoints() {
        return points;
    }

    @Override
    public int compareTo(Object o) {
        if (o instanceof BoundedPolyline) {
            BoundedPolyline anotherInstance = (BoundedPolyline) o;
            if (anotherInstance.getPoints().size() == points.size()){
                for (int index = 0; index < getPoints().size(); index++){
                    if (!anotherInstance.points.get(index).equals(points.get(index))){
                        return 1;
                    }
                }
                return 0;
            } else {
                return 1;
            }
        } else {
            return 1;
        }
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof BoundedPolyline) {
            BoundedPolyline anotherInstance = (BoundedPolyline) o;
            if (anotherInstance.getPoints().size() == points.size()){
                for (int index = 0; index < getPoints().size(); index++){
                    if (!anotherInstance.points.get(index).equals(points.get(index))){
                        return false;
                    }
                }
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    @Override
    public FloatRect getBounds() {
        // Fewer than two points makes one of these get calls throw IndexOutOfBoundsException.
        Point lastPoint = points.get(points.size() - 1);
        Point preLastPoint = points.get(points.size() - 2);
        double deltaX = preLastPoint.longitude() - lastPoint.longitude();
        double deltaY = preLastPoint.latitude() - lastPoint.latitude();
        // If the last two points coincide, distance is 0, so deltaX / distance and everything
        // after it become NaN.
        double distance = Math.pow(deltaX * deltaX + deltaY * deltaY, 0.5);
        // acos gives an angle in 0..π, so cos keeps the sign of deltaX and sin is never negative.
        // The latitude shift is therefore always subtracted, whichever way the segment runs
        // vertically.
        double arccos = Math.acos(deltaX / distance);
        // Example: pre-last at longitude 1, last at longitude 0, same latitude. That gives angle
        // 0, an x offset of 99 / 400000 = 0.0002475 and a y offset of 0.
        double xOffsetInLongitude = (((width / 2) + padding * 2) / 400000.0) * Math.cos(arccos);
        double yOffsetInLatitude = (((width / 2) + padding * 2) / 200000.0) * Math.sin(arccos);
        // Moves the end away from the pre-last point; in the example above rightBottom lands at
        // longitude -0.0002475. The coordinates are narrowed to float before the offset is
        // subtracted.
        Point rightBottom = Point.fromLngLat((float)lastPoint.longitude() - xOffsetInLongitude, (float)lastPoint.latitude() - yOffsetInLatitude);
        Point first = points.get(0);
        // Only the first point and the pushed end make the box, so middle points do not widen it.
        // Longitude goes in the first and third slots.
        return new FloatRect(
                (float) Math.min(first.longitude(),rightBottom.longitude()),
                (float) Math.min(first.latitude(), rightBottom.latitude()),
                (float) Math.max(first.longitude(),rightBottom.longitude()),
                (float) Math.max(first.latitude(), rightBottom.latitude())
        );
    }

    @Override
    public int hashCode() {
        // Agrees with equals, because List.hashCode is built from the elements in order.
        return points != null ? points.hashCode() : 0;
    }

}
