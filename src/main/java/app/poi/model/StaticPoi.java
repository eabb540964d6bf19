/*
 * Represents a fixed camera point of interest with a speed limit, polygon, position, CameraType
 * and id. It is created either from explicit values or from a Record, and only getters are exposed
 * afterwards.
 */
package app.poi.model;

import java.io.Serializable;

import pl.lorletix.mobi.android.vwfs.services.network.model.Coordinates;

import app.auth.Polygon2;

import app.messages2.Record;

import app.poi9.CameraType;

public class StaticPoi implements Serializable{
    private int speedLimit;
    private Polygon2 polygon;
    private Coordinates position;
    private CameraType poiType;
    private long id;

    public StaticPoi(int speedLimit, Polygon2 polygon, Coordinates position, CameraType poiType, long id) {
        this.speedLimit = speedLimit;
        this.polygon = polygon;
        this.position = position;
        this.poiType = poiType;
        this.id = id;
    }

    public long getId() {
        return id;
    }

    public CameraType getPoiType() {
        return poiType;
    }

    public Polygon2 getPolygon() {
        return polygon;
    }

    public Coordinates getPosition() {
        return position;
    }

    public int getSpeedLimit() {
        return speedLimit;
    }

    @Override
    public String toString() {
        // Dereferences position and polygon, so it throws NullPointerException if the
        // explicit-value constructor received null for either.
        return "StaticPoi{" +
                "id=" + id +
                ", poiType=" + poiType +
                ", position=" + position.toString()+
                ", polygon=" + polygon.toString()+
                ", speedLimit=" + speedLimit +
                '}';
    }

    /**
     * From a Record, priority becomes the speed limit, detail the polygon and owner the position.
     * The count code is resolved through CameraType.fromCode, and the timestamp becomes the id.
     */
    public StaticPoi(Record record){
        this.speedLimit = record.getPriority();
        this.polygon = new Polygon2(record.detail);
        this.position = new Coordinates(record.owner);
        this.poiType = CameraType.fromCode(record.getCount());
        this.id = record.getTimestamp();
    }
}
