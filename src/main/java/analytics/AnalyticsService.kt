/*
 * Ties analytics trackers to the service lifecycle. The lazy tracker list, holding one
 * AnalyticsPushManager, is built on first use in onCreateAsync. Each tracker's onCreate and
 * onDestroy run after the matching base-class call.
 */
package analytics

import app.push.analytics.AnalyticsPushManager
import app.task.AnalyticsEvent
import pl.lorletix.mobi.android.vwfs.services.common.implementation.BaseService

class AnalyticsService: BaseService<AnalyticsEvent>() {

    private val trackers: List<AnalyticsTracker> by lazy {
        listOf(
            AnalyticsPushManager()
        )
    }

    override fun onCreateAsync() {
        super.onCreateAsync()
        trackers.forEach {
            it.onCreate()
        }
    }

    override fun onDestroyAsync() {
        super.onDestroyAsync()
        trackers.forEach {
            it.onDestroy()
        }
    }

    override fun provideUniqueServiceTag(): String = "AnalyticsService.TAG"
}
