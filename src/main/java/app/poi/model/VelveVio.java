/*
 * Describes a section speed camera defined by a begin and an end position, all taken from a
 * Session5. It stores both positions, a notify polygon, a measurement polygon, a speed limit and a
 * type resolved from the session's kind code. Nothing is changed after construction.
 */
package app.poi.model;

import java.io.Serializable;

import pl.lorletix.mobi.android.vwfs.services.network.model.Coordinates;

import app.auth.Polygon2;

import app.messages2.Session5;

import app.poi9.SectionCameraPoiType;

public class VelveVio implements Serializable {

    private long id;
    /**
     * The constructor always replaces this default with whatever SectionCameraPoiType.fromCode
     * returns for the session's kind, so the default holds only during field initialisation.
     */
    private SectionCameraPoiType poiType = SectionCameraPoiType.SECTION_SPEED_CAMERA_POI;
    private Coordinates beginPosition;
    private Coordinates endPosition;
    private Polygon2 notifyPolygon;
    private Polygon2 measurementPolygon;
    private int speedLimit;

    public VelveVio(Session5 session5) {
        this.id = session5.getId();
        this.poiType = SectionCameraPoiType.fromCode(session5.getKind());
        this.beginPosition = new Coordinates(session5.origin);
        this.endPosition = new Coordinates(session5.target);
        // The session's startRange becomes the notify polygon, and its endRange becomes the
        // measurement polygon.
        this.notifyPolygon = new Polygon2(session5.startRange);
        this.measurementPolygon = new Polygon2(session5.endRange);
        this.speedLimit = session5.getPriority();
    }

    public Coordinates getBeginPosition() {
        return beginPosition;
    }

    public Coordinates getEndPosition() {
        return endPosition;
    }

    public long getId() {
        return id;
    }

    public Polygon2 getMeasurementPolygon() {
        return measurementPolygon;
    }

    public Polygon2 getNotifyPolygon() {
        return notifyPolygon;
    }

    public SectionCameraPoiType getPoiType() {
        return poiType;
    }

    public int getSpeedLimit() {
        return speedLimit;
    }

    @Override
    public String toString() {
        // Calls toString on all four geometry fields, so it throws if any of them is null.
        return "VelveVio{" +
                "id=" + id +
                ", poiType=" + poiType +
                ", beginPostion=" + beginPosition.toString()+
                ", endPosition=" + endPosition.toString() +
                ", notifyPolygon=" + notifyPolygon.toString() +
                ", measurementPolygon=" + measurementPolygon.toString() +
                ", speedLimit=" + speedLimit +
                '}';
    }
}
