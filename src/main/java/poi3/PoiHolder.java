/*
 * Event wrapper for one POI; PoiAnalyzerService adds it to its list and analyzers.
 */
package poi3;

import poi2.PoiInfo;

public class PoiHolder {

    private PoiInfo poi;

    public PoiHolder(PoiInfo poi) {
        this.poi = poi;
    }

    public PoiInfo getPoi() {
        return poi;
    }

}
