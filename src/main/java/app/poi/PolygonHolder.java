/*
 * Adds access to the polygons that a poi covers.
 */
package app.poi;

import app.auth.Polygon2;
import poi2.PoiInfo;

public interface PolygonHolder extends PoiInfo {
    Polygon2[] getPolygon();
}
