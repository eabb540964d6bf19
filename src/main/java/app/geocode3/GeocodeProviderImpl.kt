/*
 * Client side of geocode search: it trims the input, posts it as a GeocodeCommunication event, and
 * relays the GeocodeResponse and GeocodeDescriptions events that come back to the ResultListener
 * given at construction. initialize must run before any results can reach the listener, and
 * uninitialize drops both subscriptions. Requests go out through the top-level postEvent, so the
 * eventBus field serves only for receiving.
 */
package app.geocode3

import eventbus.EventBus
import eventbus.postEvent
import kotlinx.coroutines.Dispatchers
import app.logger.AppLogger

class GeocodeProviderImpl(private val listener: GeocodeListener.ResultListener)
    : GeocodeListener {

    /**
     * Built lazily on first use, with Dispatchers.Main set as its dispatcher.
     */
    private val eventBus: EventBus by lazy {
        EventBus().withDispatcher(Dispatchers.Main)
    }

    private fun deliverDescriptions(descriptions: GeocodeDescriptions) {
        listener.onLocalResults(descriptions.descriptions)
    }

    private fun deliverResponse(response: GeocodeResponse) {
        AppLogger.logDebug("DashboardControl - onGeocodeResponse: ${response.descriptions.size}")
        when {
            // A failed response still carries local matches from the service, but only
            // onRequestFailed is called, so those matches are not delivered.
            response.failed -> listener.onRequestFailed()
            else -> listener.onRequestResults(response.descriptions)
        }
    }

    override fun requestSearch(text: String) {
        val communication =
            GeocodeCommunication.requestSearch(text.trim())

        postEvent(communication)
    }

    override fun localSearch(input: String) {
        val communication =
            GeocodeCommunication.localSearch(input.trim())

        postEvent(communication)
    }

    override fun initialize() {
        eventBus
            .subscribe(GeocodeResponse::class.java, false) {
                deliverResponse(it)
            }
            .subscribe(GeocodeDescriptions::class.java, false) {
                deliverDescriptions(it)
            }
    }

    override fun uninitialize() {
        eventBus.unsubscribeAll()
    }
}
