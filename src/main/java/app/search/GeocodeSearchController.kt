/*
 * Connects a search UI's callbacks to a geocode provider and hands the provider's results to the
 * presenter. Changed queries run a local search, submitted ones run a request search, and results
 * or failures come back through the ResultListener methods.
 */
package app.search

import app.geocode3.GeocodeListener
import app.geocode3.GeocodeProviderImpl
import pl.lorletix.mobi.android.vwfs.services.geocode.GeocodeDescription

class GeocodeSearchController(
    private val presenter: GeocodeResultsView,
    private val searchOnInit: Boolean
) : GeocodeSearchCallbacks, GeocodeListener.ResultListener {
    /**
     * Lazy, so the provider is built on first use with this controller as its result listener.
     */
    private val searchEngine: GeocodeListener by lazy { GeocodeProviderImpl(this) }
    override fun onLocalResults(result: List<GeocodeDescription>) {
        presenter.showLocalResults(result)
    }

    override fun onRequestFailed() {
        presenter.showFailure()
    }

    override fun onRequestResults(result: List<GeocodeDescription>) {
        presenter.showRequestResults(result)
    }

    override fun clearSearch() {
        searchEngine.uninitialize()
    }

    override fun onQueryChanged(query: String) {
        searchEngine.localSearch(query)
    }

    override fun onQuerySubmitted(query: String) {
        searchEngine.requestSearch(query)
    }


    override fun initialize() {
        searchEngine.initialize()
        // When searchOnInit is set, an empty-query local search runs right after initialization.
        if (searchOnInit) onQueryChanged("")
    }
}
