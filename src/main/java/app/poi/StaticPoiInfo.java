/*
 * Adds a speed limit to the polygon view of a poi.
 */
package app.poi;

public interface StaticPoiInfo extends PolygonHolder {
    int getSpeedLimit();
}
