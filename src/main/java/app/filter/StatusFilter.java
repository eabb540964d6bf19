/*
 * Drops every item whose POI type is 64 or 32 and keeps the rest in input order, in a new list.
 */
package app.filter;

import java.util.ArrayList;
import java.util.List;

import poi2.PoiInfo;

public class StatusFilter implements ItemFilter {
    @Override
    public List<PoiInfo> filter(List<PoiInfo> items) {
        List<PoiInfo> result = new ArrayList<>();
        for (PoiInfo poiInfo : items) {
            // items of type 64 and 32 are never shown
            if (poiInfo.getPoiType() != 64L
                    && poiInfo.getPoiType() != 32L) {
                result.add(poiInfo);
            }
        }
        return result;
    }
}
