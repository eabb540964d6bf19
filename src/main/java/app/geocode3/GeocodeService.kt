/*
 * Service that handles GeocodeCommunication events from the bus. A local search merges matches
 * from two cache managers, tags their origin through extraState, adds distance and bearing from
 * the last known location, and posts them as GeocodeDescriptions. A server search sends a
 * ServerRequest through the Downloader; on success the local and server lists are merged and
 * deduplicated into a GeocodeResponse, and on failure the local matches go out with failed set.
 * The subscription exists only between onCreateAsync and onDestroyAsync.
 */
package app.geocode3

import app.task.AnalyticsEvent
import app.geocode.cache.DefaultGeocodeManager
import app.geocode.cache.SortedGeocodeManager
import downloader.Downloader
import eventbus.EventBus
import eventbus.postEvent
import app.ui.helpers.DistanceCalculator
import java.util.Locale
import app.geocode.model.GeocodeQuery
import pl.lorletix.libraries.events.model.ILocation
import pl.lorletix.mobi.android.vwfs.services.common.implementation.BaseService
import pl.lorletix.mobi.android.vwfs.services.geocode.GeocodeDescription
import pl.lorletix.mobi.android.vwfs.services.geocode.WaypointsGeocode
import pl.lorletix.mobi.android.vwfs.services.network.model.Coordinates
import location3.LastLocationProvider
import app.auth.ProtobufResponse
import app.request.ServerRequest
import app.messages3.GeocodeResponse as GeocodeServerResponse

class GeocodeService :
    BaseService<AnalyticsEvent>(),
    Downloader.Listener<ServerRequest, GeocodeServerResponse> {

    companion object Factory {

    }


    /**
     * Used only to receive GeocodeCommunication events; results leave through the top-level
     * postEvent.
     */
    private val bus: EventBus by lazy {
        EventBus()
    }

    /**
     * Built with this service as its listener, so onSuccess, onNetworkFail and onCustomError
     * receive the outcome of each sendRequest.
     */
    private val client: Downloader<ServerRequest, GeocodeServerResponse> by lazy {
        Downloader.Builder(this)
            .setTag("GeocodeService")
            .build()
    }

    /**
     * Empty text returns every entry of both managers rather than name matches. The result lists
     * DefaultGeocodeManager entries first, then the SortedGeocodeManager entries left after
     * removing those whose location is like a default entry.
     */
    private fun searchLocal(text: String): List<GeocodeDescription> {
        val remoteMatches = when {
            text.isNotEmpty() -> DefaultGeocodeManager
                .findByName(
                    text
                )
            else -> {
                DefaultGeocodeManager.getAll()
            }
        }

        val deviceDescriptions = when {
            text.isNotEmpty() -> SortedGeocodeManager
                .findByName(
                    text
                )
            else -> {
                SortedGeocodeManager.getAll()
            }
        }

        // A default entry with a null location never counts as a match. Example: 3 default and 5
        // sorted entries, 2 of them alike, give 3 + 3 = 6 results.
        val uniqueDescriptions = deviceDescriptions.filter { description ->
            val matchingRemote = remoteMatches.find { potentialMatch ->
                potentialMatch.location?.isLike(description.location) ?: false
            }
            (matchingRemote == null)
        }

        // extraState records the origin: -3 for DefaultGeocodeManager entries and -2 for the kept
        // SortedGeocodeManager entries.
        remoteMatches.forEach { description ->
            description.geocodeAdapter.description.extraState = -3
        }

        uniqueDescriptions.forEach { description ->
            description.geocodeAdapter.description.extraState = -2
        }

        val allDescriptions = remoteMatches + uniqueDescriptions

        // update location data and calculate distances
        val location = LastLocationProvider.getBestLocation()

        // Without a known location, distance and course keep the values they already had.
        if (location != null) {
            for (description in allDescriptions) {
                description.applyLocation(location)
                description.geocodeAdapter.description.applyLocationDistances(
                    location
                )
            }
        }

        // Only the inner descriptions are returned; the WaypointsGeocode wrappers are dropped.
        return allDescriptions.map { waypointsGeocode -> waypointsGeocode.geocodeAdapter.description }
    }


    /**
     * Both factory methods of GeocodeCommunication take a non-null String, so text is never null
     * when the !! below runs.
     */
    private fun handleCommunication(communication: GeocodeCommunication) {
        when (communication.type) {
            GeocodeSearchType.LOCAL_SEARCH -> {
                val response = searchLocal(communication.text!!)
                // The provider receives this as GeocodeDescriptions and passes it to
                // onLocalResults.
                postEvent(GeocodeDescriptions(response), false)
            }
            GeocodeSearchType.REQUEST_SEARCH -> {
                sendGeocodeRequest(communication.text!!)
            }
        }

    }

    /**
     * The search text travels in sessionToken, which onSuccess and onNetworkFail read back to run
     * the local search for the same text. Locale.ROOT keeps the lowercasing the same whatever the
     * device language.
     */
    private fun sendGeocodeRequest(input: String) {
        val request = ServerRequest()
        request.sessionToken = input.lowercase(Locale.ROOT)
        val location = LastLocationProvider.getBestLocation()

        if (location != null) {
            // Coordinates are optional; with no known location the request goes out without them.
            request.location = Coordinates(
                location.latitude,
                location.longitude
            )
        }

        client.sendRequest(request)
    }

    /**
     * Needs non-null coordinates; for a description without them, the !! throws a
     * NullPointerException.
     */
    private fun GeocodeDescription.applyLocationDistances(location: ILocation) {
        val coordinates = this.coordinates!!
        this.distance = DistanceCalculator.distanceBetween(location, coordinates)
        this.course = DistanceCalculator.bearingBetween(location, this.coordinates!!)
    }

    private fun WaypointsGeocode.applyLocation(location: ILocation) {
        geocodeAdapter.updateDistances(location)
        geocodeAdapter.description.applyLocationDistances(location)
    }

    /**
     * Server-reported errors take the same fallback path as network failures.
     */
    override fun onCustomError(request: ServerRequest, response: ProtobufResponse) {
        logger.log("geocodeError")

        onNetworkFail(request)
    }

    override fun onDestroyAsync() {
        super.onDestroyAsync()
        bus.unsubscribeAll()
        client.uninitialize()
    }

    /**
     * The subscription lasts until unsubscribeAll in onDestroyAsync.
     */
    override fun onCreateAsync() {
        super.onCreateAsync()
        bus.subscribe(GeocodeCommunication::class.java, false) {
            handleCommunication(it)
        }
    }

    /**
     * A request without a sessionToken posts nothing, so no failure reaches the provider.
     * Otherwise local matches go out with failed true, which GeocodeProviderImpl turns into
     * onRequestFailed.
     */
    override fun onNetworkFail(request: ServerRequest) {
        logger.log("geocodeError")

        request.sessionToken?.let {
            val searchResults = searchLocal(it)
            postEvent(GeocodeResponse(searchResults, true), false)
        }
    }

    override fun onSuccess(request: ServerRequest, response: GeocodeServerResponse) {
        logger.log("geocodeSuccess")

        // Distance and course are computed only when the server list is non-empty.
        val searchPayload = when {
            response.descriptions.isEmpty() -> null
            else -> response.descriptions
        }


        if (searchPayload != null) {
            val location = LastLocationProvider.getBestLocation()
            if (location != null) {
                for (description in searchPayload) {
                    description.applyLocationDistances(location)
                }
            }
        } else {
            // the resulting list is not used
            listOf(GeocodeDescription(3))
        }

        // Local matches come first, so when there is a duplicate, distinctBy keeps the local
        // entry.
        val searchResults = request.sessionToken?.let {
            searchLocal(it)
        } ?: emptyList()

        val finalSearchResults = searchResults + response.descriptions

        // Entries are duplicates when both coordinates and name are equal. For example, local [A,
        // B] plus server [B, C] gives [A, B, C].
        val uniqueFinalSearchResults = finalSearchResults
            .distinctBy { Pair(it.coordinates, it.name) }

        // Posted before the query step, so the listener gets the results whether or not a category
        // is found.
        postEvent(GeocodeResponse(uniqueFinalSearchResults), false)

        // A missing sessionToken becomes empty query text. The query is posted only when
        // GeocodeQuery yields a category, which is first set as the source of each of its results.
        val query = GeocodeQuery(request.sessionToken ?: "", uniqueFinalSearchResults)

        if (query.category != null) {
            for (description in query.results) {
                description.source = query.category
            }
            postEvent(query)
        }
    }

    override fun shouldRunOnUiThread(): Boolean {
        return false
    }

    override fun provideUniqueServiceTag(): String {
        return "GeocodeService"
    }
}
