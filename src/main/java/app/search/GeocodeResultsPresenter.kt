package app.search

import pl.lorletix.mobi.android.vwfs.services.geocode.GeocodeDescription

/**
 * Searches the saved places as the text changes and asks the geocode server for a non-empty
 * text; both answers go to the list, a failed request shows the no-connection state.
 */
class GeocodeResultsPresenter(
    private val listener: ResultsResetListener,
    searchOnInit: Boolean
) : GeocodeResultsView {

    private val controller: GeocodeSearchCallbacks = GeocodeSearchController(this, searchOnInit)

    override fun initialize() = controller.initialize()

    override fun release() = controller.clearSearch()

    override fun search(query: String) {
        controller.onQueryChanged(query)
        if (query.isNotBlank()) controller.onQuerySubmitted(query)
    }

    override fun showLocalResults(result: List<GeocodeDescription>) = listener.showGeocodeResults(result)

    override fun showRequestResults(result: List<GeocodeDescription>) = listener.showGeocodeResults(result)

    override fun showFailure() = listener.resetResults()
}
