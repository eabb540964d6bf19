/*
 * Location listener that also fills a PoiInfo's distance and direction from the latest location.
 */
package app.poi.prefs;

import poi2.PoiInfo;

import poi3.LocationListener2;

public interface PoiEnricher extends LocationListener2 {
    void enrich(PoiInfo poiInfo);
}
