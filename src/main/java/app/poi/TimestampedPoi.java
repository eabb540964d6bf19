/*
 * Adds a poi image value to the polygon view of a poi.
 */
package app.poi;

public interface TimestampedPoi extends PolygonHolder {
    long getPoiImage();
}
