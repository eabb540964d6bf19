/*
 * Represents a group of pois as a single poi. fromModel takes the group's polygon, member pois, id
 * and position. The constructor sets the flags to 64 and adds no type bits.
 */
package app.poi;

import java.util.ArrayList;
import java.util.List;

import app.auth.Polygon2;
import app.poi.model.PoiGroup;
import poi2.BasePoi;
import poi2.PoiPayload;
import pl.lorletix.libraries.events.model.ILocation;
import pl.lorletix.mobi.android.vwfs.services.location.YanosikLocation;

public class MultiPolygonPoi extends BasePoi implements PolygonHolder {
    private Polygon2[] polygon;
    private List<PoiPayload> outlines;

    public MultiPolygonPoi(Polygon2 polygon, List<PoiPayload> outlines) {
        // A null polygon becomes an empty array, so getPolygon returns an array of length 0 or 1.
        this.polygon = polygon == null ? new Polygon2[0] : new Polygon2[]{polygon};
        // Copying the list keeps later changes to the caller's list from reaching this poi; a null
        // list throws NullPointerException.
        this.outlines = new ArrayList<PoiPayload>(outlines);
        flags = 64;
    }

    public static BasePoi fromModel(PoiGroup poiGroup) {
        BasePoi poi = new MultiPolygonPoi(poiGroup.getPolygon(), poiGroup.getPois());
        poi.setId(poiGroup.getId());
        ILocation loc = new YanosikLocation("AcmeNewModel");
        loc.setLatitude(poiGroup.getPosition().getLatitude());
        loc.setLongitude(poiGroup.getPosition().getLongitude());
        poi.setLocation(loc);
        return poi;
    }

    @Override
    public Polygon2[] getPolygon() {
        return polygon;
    }
}
