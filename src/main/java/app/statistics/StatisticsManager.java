/*
 * Receives new POI statistics, keeps them in a fresh holder and posts that holder on EventBus2;
 * start and stop do nothing.
 */
package app.statistics;

import app.logger.AppLogger;

import app.poi.model.PoiStatistics;

import eventbus.EventBus2;

public class StatisticsManager {
    private PoiStatisticsHolder statisticsHolder;

    public void start() {
    }

    public void onNewPoiStatistics(PoiStatistics poiStatistics) {
        AppLogger.logDebug("StatisticsManageronNewPoiStatistics: ");
        // Each call replaces the previous holder with a new one, so subscribers always get the
        // latest statistics.
        this.statisticsHolder = new PoiStatisticsHolder(poiStatistics);
        EventBus2.post(this.statisticsHolder);
    }

    public void stop() {
    }
}
