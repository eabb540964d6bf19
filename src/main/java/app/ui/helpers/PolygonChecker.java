/*
 * Tests whether a location lies inside a polygon by counting ray crossings, treating latitude and
 * longitude as plane coordinates. Each edge is checked, including the closing edge from the last
 * vertex back to the first. An edge that strictly straddles the point's latitude is intersected
 * with that latitude line, and the crossing is counted on whichever side of the point it falls.
 * Any exception during the walk is logged and the result stays false.
 */
package app.ui.helpers;

import app.auth.Polygon2;
import app.logger.AppLogger;
import pl.lorletix.libraries.events.model.ISimpleLocation;
import pl.lorletix.mobi.android.vwfs.services.network.model.Coordinates;

public class PolygonChecker {

    public static boolean isInsidePolygon(Polygon2 polygon, ISimpleLocation location) {
        int i;
        boolean result = false;

        Coordinates coordinates = new Coordinates(
                location.getLatitude(),
                location.getLongitude());

        int belowPoligon = 0;
        int abovePoligon = 0;

        try {

            // With no vertices the loop does not run and the result is false.
            for (i = 0; i < polygon.getCoordinateCount(); ++i) {
                Coordinates first;
                Coordinates second;
                if (i == (polygon.getCoordinateCount() - 1)) {
                    first = polygon.getCoordinates().get(i);
                    second = polygon.getCoordinates().get(0);
                } else {
                    first = polygon.getCoordinates().get(i);
                    second = polygon.getCoordinates().get(i + 1);
                }

                // A non-negative product means both ends lie on the same side of the point's
                // latitude or one end touches it, so the edge is skipped; horizontal edges are
                // always skipped this way.
                if ((first.getLatitude() - coordinates.getLatitude()) * (second.getLatitude() - coordinates.getLatitude()) >= 0) {
                    continue;
                }
                double longitude;
                double difference = (first.getLongitude() - second.getLongitude());
                // Equal longitudes make the edge vertical in this plane, so it crosses at its own
                // longitude.
                if (difference == 0) {
                    longitude = first.getLongitude();
                } else {
                    // Computes the slope of latitude over longitude, then the intercept, then the
                    // longitude where the edge meets the point's latitude. For edge (0,0)-(2,2)
                    // and point latitude 1: slope 1, intercept 0, crossing longitude 1.
                    double latitude = (first.getLatitude() - second.getLatitude()) / difference;
                    double newLatitude = first.getLatitude() - (latitude * first.getLongitude());
                    longitude = (coordinates.getLatitude() - newLatitude) / latitude;
                }
                if (longitude > coordinates.getLongitude()) {
                    ++belowPoligon;
                } else {
                    ++abovePoligon;
                }

            }
            // Inside requires an odd count on both sides; a square around the point gives one
            // crossing on each side.
            if (belowPoligon % 2 > 0 && abovePoligon % 2 > 0) {
                result = true;
            }

        } catch (Exception e) {
            AppLogger.logException(e);
        }

        return result;
    }

}
