/*
 * Keeps the list of points of interest along the current route and publishes it as a GeocodeEvent
 * on EventBus2. The list is filled either directly through setPois or by loadPois, which sends an
 * ElapsedTimeRequest through a Downloader whose successful response arrives in onSuccess. Every
 * update clears the list, drops UNKNOWN categories and posts the result. clearRoutePois empties
 * the list and cancels pending downloads, and uninitialize shuts the downloader down.
 */
package app.route3

import android.os.Handler
import app.auth.ProtobufResponse
import app.lifecycle.Lifecycle
import app.model2.GeocodeEvent
import app.poi5.PoiCategory
import eventbus.EventBus2
import app.messages.ElapsedTimeRequest
import app.messages.PoiOnRouteResponse
import downloader.Downloader
import pl.lorletix.mobi.android.vwfs.services.navi.model.navi.PoiOnRoute

class RoutePoisController : Lifecycle, Downloader.Listener<ElapsedTimeRequest, PoiOnRouteResponse> {


    private val handler = Handler()
    /**
     * Retry delays are taken in order from this list on repeated attempts, and the tag names the
     * downloader.
     */
    private val requestManager = Downloader.Builder(this)
            .setDelays(10, 20, 30, 60, 90, 180, 180)
            .setTag("RoutePoisDownl").build()
    /**
     * Shared by setPois, onSuccess and clearRoutePois. Each one replaces the whole contents and
     * never merges.
     */
    private val pois = mutableListOf<PoiOnRoute>()

    private fun buildListModel(): GeocodeEvent {
        return GeocodeEvent(pois)
    }

    private fun requestPois(timestamp: Long) {
        val poisOnRouteRequest = ElapsedTimeRequest(timestamp)
        requestManager.sendRequest(poisOnRouteRequest)
    }

    override fun onCustomError(request: ElapsedTimeRequest, response: ProtobufResponse) {

    }

    override fun onNetworkFail(request: ElapsedTimeRequest) {

    }

    fun setPois(poisOnRouteModel: List<PoiOnRoute>) {
        pois.clear()
        // Points whose category is UNKNOWN are dropped; an empty input list leads to posting an
        // empty event.
        pois.addAll(poisOnRouteModel.filter { it.poiType != PoiCategory.UNKNOWN })
        EventBus2.post(buildListModel(), true)
    }

    fun loadPois(timestamp: Long) {
        requestPois(timestamp)
    }

    fun clearRoutePois() {
        pois.clear()
        // Cancels queued requests so a late response cannot refill the list after it was cleared.
        requestManager.cancelJobs()
        EventBus2.post(buildListModel(), true)
    }

    /**
     * From interface: Lifecycle
     */
    override fun initialize() {
    }

    /**
     * From interface: Lifecycle
     */
    override fun uninitialize() {
        requestManager.uninitialize()
        // Passing null removes every pending callback and message on this handler.
        handler.removeCallbacksAndMessages(null)
    }

    /**
     * From interface: Downloader.Listener
     */
    override fun onSuccess(request: ElapsedTimeRequest, response: PoiOnRouteResponse) {
        pois.clear()
        // Applies the same UNKNOWN filter as setPois, so both paths publish equal models for equal
        // input.
        pois.addAll(response.getPoisOnRoute().filter { it.poiType != PoiCategory.UNKNOWN })
        EventBus2.post(buildListModel(), true)

    }
}
