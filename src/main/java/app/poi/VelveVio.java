/*
 * Models a measured road section between a begin location and an end location, with a notice
 * polygon, a measurement polygon and a speed limit. fromModel copies the model's two positions
 * into new locations and uses the begin location as the poi's own location. Callers set the
 * distances to start and end, and the start and end offsets, after construction. equals and
 * hashCode include the distances but not the offsets.
 */
package app.poi;

import app.auth.Polygon2;
import poi2.BasePoi;
import pl.lorletix.libraries.events.model.ILocation;
import pl.lorletix.mobi.android.vwfs.services.location.YanosikLocation;

public class VelveVio extends BasePoi implements VelveVioInfo {

    private ILocation beginPosition;
    private ILocation endPosition;
    private Polygon2 notifyPolygon;
    private Polygon2 measurementPolygon;
    private int speedLimit;
    /**
     * This value is updated by setDistanceToStart and is part of equals and hashCode, so changing
     * it while the poi is held in a HashSet or used as a HashMap key leaves the poi under its old
     * hash.
     */
    private int distanceToStart;
    private int distanceToEnd;
    private int startOffset;
    private int endOffset;

    /**
     * Positions and polygons are stored as given, with no copies or null checks, and the distances
     * and offsets start at 0.
     */
    public VelveVio(long poi_type, ILocation startPos, ILocation endPos, Polygon2 noticePolygon, Polygon2 measurementPolygon, int limit) {
        beginPosition = startPos;
        endPosition = endPos;
        notifyPolygon = noticePolygon;
        this.measurementPolygon = measurementPolygon;
        speedLimit = limit;
        // Bit 3 marks this kind of poi: poi_type 1 gives 8 | 65536 = 65544.
        flags = 8 | (poi_type << 16);
    }

    public static BasePoi fromModel(app.poi.model.VelveVio section) {
        ILocation begin = new YanosikLocation("AcmeNewModel");
        begin.setLatitude(section.getBeginPosition().getLatitude());
        begin.setLongitude(section.getBeginPosition().getLongitude());
        ILocation end = new YanosikLocation("AcmeNewModel");
        end.setLatitude(section.getEndPosition().getLatitude());
        end.setLongitude(section.getEndPosition().getLongitude());
        // The type value passed here comes from getCode(), where the other poi classes pass
        // getFlag().
        BasePoi poi = new VelveVio(section.getPoiType().getCode(), begin, end, section.getNotifyPolygon(), section.getMeasurementPolygon(), section.getSpeedLimit());
        // The same begin instance serves as both beginPosition and the poi location, so a change
        // made through one is seen through the other.
        poi.setLocation(begin);
        poi.setId(section.getId());
        return poi;
    }

    @Override
    public void setStartOffset(int startOffset) {
        this.startOffset = startOffset;
    }

    @Override
    public int getStartOffset() {
        return startOffset;
    }

    @Override
    public int getSpeedLimit() {
        return speedLimit;
    }

    @Override
    public void setDistanceToEnd(int distanceToEnd) {
        this.distanceToEnd = distanceToEnd;
    }

    @Override
    public ILocation getEndPosition() {
        return endPosition;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof VelveVio)) return false;
        if (!super.equals(o)) return false;

        VelveVio that = (VelveVio) o;

        if (speedLimit != that.speedLimit) return false;
        if (distanceToStart != that.distanceToStart) return false;
        if (distanceToEnd != that.distanceToEnd) return false;
        // Locations and polygons are compared null-safely, each with its own equals.
        if (beginPosition != null ? !beginPosition.equals(that.beginPosition) : that.beginPosition != null)
            return false;
        if (endPosition != null ? !endPosition.equals(that.endPosition) : that.endPosition != null)
            return false;
        if (notifyPolygon != null ? !notifyPolygon.equals(that.notifyPolygon) : that.notifyPolygon != null)
            return false;
        return measurementPolygon != null ? measurementPolygon.equals(that.measurementPolygon) : that.measurementPolygon == null;

    }

    @Override
    public Polygon2[] getPolygon() {
        // A new array is built on each call, with the notice polygon first; either slot may be
        // null because the constructor does not check.
        return new Polygon2[]{notifyPolygon, measurementPolygon};
    }

    @Override
    public ILocation getBeginPosition() {
        return beginPosition;
    }

    @Override
    public Polygon2 getMeasurementPolygon() {
        return measurementPolygon;
    }

    @Override
    public int getEndOffset() {
        return endOffset;
    }

    @Override
    public void setEndOffset(int endOffset) {
        this.endOffset = endOffset;
    }

    @Override
    public int getDistanceToEnd() {
        return distanceToEnd;
    }

    @Override
    public Polygon2 getNotifyPolygon() {
        return notifyPolygon;
    }

    @Override
    public int getDistanceToStart() {
        return distanceToStart;
    }

    @Override
    public void setDistanceToStart(int distanceToStart) {
        this.distanceToStart = distanceToStart;
    }

    @Override
    public int hashCode() {
        // Uses the same fields as equals and leaves out the offsets, so equal objects get equal
        // hashes.
        int result = super.hashCode();
        result = 31 * result + (beginPosition != null ? beginPosition.hashCode() : 0);
        result = 31 * result + (endPosition != null ? endPosition.hashCode() : 0);
        result = 31 * result + (notifyPolygon != null ? notifyPolygon.hashCode() : 0);
        result = 31 * result + (measurementPolygon != null ? measurementPolygon.hashCode() : 0);
        result = 31 * result + speedLimit;
        result = 31 * result + distanceToStart;
        result = 31 * result + distanceToEnd;
        return result;
    }

    @Override
    public String toString() {
        return "VelveVio{" +
                "beginPostion=" + beginPosition +
                ", endPosition=" + endPosition +
                ", notifyPolygon=" + notifyPolygon +
                ", measurementPolygon=" + measurementPolygon +
                ", speedLimit=" + speedLimit +
                ", distanceToStart=" + distanceToStart +
                ", distanceToEnd=" + distanceToEnd +
                '}';
    }
}
