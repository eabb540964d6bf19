/*
 * Wraps one PoiStatistics value so it can be posted as an event; the value is set in the
 * constructor and returned unchanged.
 */
package app.statistics;

import app.poi.model.PoiStatistics;

public class PoiStatisticsHolder {
    private PoiStatistics statistics;

    public PoiStatisticsHolder(PoiStatistics poiStatistics) {
        this.statistics = poiStatistics;
    }

    public PoiStatistics getStatistic() {
        return this.statistics;
    }
}
