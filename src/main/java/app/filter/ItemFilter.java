/*
 * Contract for one step that takes a list of PoiInfo items and returns the items it keeps.
 */
package app.filter;

import java.util.List;

import poi2.PoiInfo;

public interface ItemFilter {
    List<PoiInfo> filter(List<PoiInfo> pois);
}
