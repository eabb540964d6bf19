/*
 * Holds a fixed poi with an optional polygon and a speed limit, which fromModel builds from the
 * model with a new location. Bit 1 in the inherited flags marks this kind of poi, with the type
 * shifted above bit 16. equals and hashCode add the polygon and the limit to those of BasePoi.
 */
package app.poi;

import java.util.Arrays;

import app.auth.Polygon2;
import poi2.BasePoi;
import pl.lorletix.libraries.events.model.ILocation;
import pl.lorletix.mobi.android.vwfs.services.location.YanosikLocation;

public class StaticPoi extends BasePoi implements StaticPoiInfo {
    private Polygon2[] polygon;
    private int speedLimit;

    public StaticPoi(long poi_type, Polygon2 polygon, int speedLimit) {
        // A null polygon becomes an empty array, so Arrays.equals and Arrays.hashCode work on zero
        // or one polygons.
        this.polygon = polygon == null ? new Polygon2[0] : new Polygon2[]{polygon};
        this.speedLimit = speedLimit;
        // For poi_type 5 this gives 2 | 327680 = 327682.
        flags = 2 | (poi_type << 16);
    }

    public static BasePoi fromModel(app.poi.model.StaticPoi statick) {
        BasePoi poi = new StaticPoi(statick.getPoiType().getFlag(), statick.getPolygon(), statick.getSpeedLimit());
        poi.setId(statick.getId());
        ILocation loc = new YanosikLocation("AcmeNewModel");
        loc.setLatitude(statick.getPosition().getLatitude());
        loc.setLongitude(statick.getPosition().getLongitude());
        poi.setLocation(loc);
        return poi;
    }

    @Override
    public int getSpeedLimit() {
        return speedLimit;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof StaticPoi)) return false;
        if (!super.equals(o)) return false;

        StaticPoi that = (StaticPoi) o;

        if (speedLimit != that.speedLimit) return false;
        return Arrays.equals(polygon, that.polygon);

    }

    @Override
    public Polygon2[] getPolygon() {
        return polygon;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + Arrays.hashCode(polygon);
        result = 31 * result + speedLimit;
        return result;
    }

    @Override
    public String toString() {
        // The polygon field is printed as an array reference, not as its elements.
        return "StaticPoi{" +
                "polygon=" + polygon +
                ", speedLimit=" + speedLimit +
                '}';
    }
}
