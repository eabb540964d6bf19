/*
 * Measures, on a flat plane with longitude as x and latitude as y, the distance from a point to
 * the segment between two coordinates, and checks whether two bearings are within a tolerance.
 * lineCoefficients turns the segment into a slope and an intercept. A perpendicular-foot helper
 * projects the point onto that line. The sign of a dot product then decides whether to measure to
 * that projection or to the nearer endpoint.
 */
package app.geo;

import app.poi7.LocationConversionsKt;
import pl.lorletix.libraries.events.model.ILocation;
import pl.lorletix.libraries.events.model.ISimpleLocation;
import pl.lorletix.libraries.events.model.SimpleLocation;
import pl.lorletix.mobi.android.vwfs.services.network.model.Coordinates;

public class GeometryUtils {

    /**
     * Returns {a, b} for latitude = a * longitude + b. Equal longitudes return the marker {0, 0},
     * which callers read as a north-south line, and equal latitudes return {0, latitude}.
     */
    public static double[] lineCoefficients(Coordinates coord1, Coordinates coord2) {
        double a = 0;
        double b = 0;
        if (coord2.getLongitude() - coord1.getLongitude() == 0) {
            a = 0;
            b = 0;
        } else if (coord2.getLatitude() - coord1.getLatitude() == 0) {
            a = 0;
            b = coord1.getLatitude();
        } else {
            a = (coord2.getLatitude() - coord1.getLatitude()) / (coord2.getLongitude() - coord1.getLongitude());
            b = coord1.getLatitude() - a * coord1.getLongitude();
        }
        return new double[]{a, b};
    }

    public static double distanceToSegment(Coordinates coord1, Coordinates coord2, ILocation loc) {
        double[] coefficients = lineCoefficients(coord1, coord2);
        double a = coefficients[0], b = coefficients[1];
        // For the {0, 0} marker the foot keeps the segment's longitude and the point's latitude.
        // For a flat line it keeps the point's longitude at latitude b. Otherwise it is projected
        // onto the sloped line.
        ISimpleLocation pointFoot =
                (a == 0 && b == 0)
                        ? new SimpleLocation(loc.getLatitude(), coord1.getLongitude())
                        : a == 0
                                ? new SimpleLocation(b, loc.getLongitude())
                                : perpendicularFoot(a, b, loc);

        // The dot product of the vectors from the foot to each endpoint is negative only when the
        // foot lies strictly between the endpoints. Example: ends (lat 0, lon 0) and (2, 2) give a
        // = 1 and b = 0, so the point (0, 2) projects to (1, 1), and (-1)(1) + (-1)(1) = -2.
        double dotProduct =
                (coord1.getLongitude() - pointFoot.getLongitude()) * (coord2.getLongitude() - pointFoot.getLongitude())
                        + (coord1.getLatitude() - pointFoot.getLatitude()) * (coord2.getLatitude() - pointFoot.getLatitude());

        if (dotProduct < 0) {
            return loc.roundedDistanceTo(pointFoot);
        } else {
            // A foot outside the segment, or on one of its ends, means the nearer endpoint gives
            // the distance.
            double distToA = loc.roundedDistanceTo(LocationConversionsKt.coordinatesToLocation(coord1));
            double distToB = loc.roundedDistanceTo(LocationConversionsKt.coordinatesToLocation(coord2));
            return distToA < distToB ? distToA : distToB;
        }
    }

    /**
     * Follows the same steps as distanceToSegment, but for Coordinates, and measures with
     * Coordinates.distanceTo.
     */
    public static double distanceToSegmentOnCoordinates(Coordinates coord1, Coordinates coord2, Coordinates coord) {
        double[] coefficients = lineCoefficients(coord1, coord2);
        double a = coefficients[0], b = coefficients[1];
        Coordinates pointFoot = new Coordinates();
        if (a == 0 && b == 0) {
            pointFoot.setLongitude(coord1.getLongitude());
            pointFoot.setLatitude(coord.getLatitude());
        } else if (a == 0) {
            pointFoot.setLongitude(coord.getLongitude());
            pointFoot.setLatitude(b);
        } else {
            pointFoot = perpendicularFootCoordinates(a, b, coord);
        }

        double dotProduct =
                (coord1.getLongitude() - pointFoot.getLongitude()) * (coord2.getLongitude() - pointFoot.getLongitude())
                        + (coord1.getLatitude() - pointFoot.getLatitude()) * (coord2.getLatitude() - pointFoot.getLatitude());

        if (dotProduct < 0) {
            return coord.distanceTo(pointFoot);
        } else {
            double distToA = coord.distanceTo(coord1);
            double distToB = coord.distanceTo(coord2);
            return distToA < distToB ? distToA : distToB;
        }
    }

    public static boolean isWithinBearing(double bearingOne, double bearingTwo, int range) {
        // The absolute difference is wrapped into [0, 360) and truncated to whole degrees, then
        // folded to the shorter way round. Example: bearings 350 and 10 give 340, which folds to
        // 20, so a range of 20 passes.
        int difference = (int) (Math.abs(bearingTwo - bearingOne) % 360.0D);
        return (difference > 180 ? 360 - difference : difference) <= range;
    }

    public static ISimpleLocation perpendicularFoot(double a, double b, ISimpleLocation point) {
        // This guard avoids dividing by zero in -1 / a. Both distance methods call this only with
        // a nonzero slope.
        if (a == 0) return new SimpleLocation(0.0, 0.0);

        // Intersects the perpendicular through the point, whose slope is -1 / a, with the original
        // line. The result is built as latitude y and longitude x.
        double a2 = -1 / a;
        double b2 = point.getLatitude() - a2 * point.getLongitude();
        double x = (b2 - b) / (a - a2);
        double y = a2 * x + b2;
        return new SimpleLocation(y, x);
    }

    public static Coordinates perpendicularFootCoordinates(double a, double b, Coordinates point) {
        Coordinates perpendicularFoot = new Coordinates();
        // A zero slope returns a newly constructed Coordinates with no fields set.
        if (a == 0) return perpendicularFoot;

        double a2 = -1 / a;
        double b2 = point.getLatitude() - a2 * point.getLongitude();
        perpendicularFoot.setLongitude((b2 - b) / (a - a2));
        perpendicularFoot.setLatitude(a2 * perpendicularFoot.getLongitude() + b2);
        return perpendicularFoot;
    }
}
