package app.repository

import app.model4.ResultHolder
import eventbus.EventBus2
import poi2.PoiInfo

/**
 * The POIs of the last alert download, which PoiServiceManager posts as a sticky ResultHolder.
 */
object PoiRepository {
    @JvmStatic
    fun getPOIs(): List<PoiInfo> = EventBus2.getSticky(ResultHolder::class.java)?.items ?: emptyList()
}
