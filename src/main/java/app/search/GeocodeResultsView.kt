package app.search

import pl.lorletix.mobi.android.vwfs.services.geocode.GeocodeDescription

/**
 * Runs searches for a screen and hands it the results.
 */
interface GeocodeResultsView {
    fun initialize()
    fun release()
    fun search(query: String)
    fun showLocalResults(result: List<GeocodeDescription>)
    fun showRequestResults(result: List<GeocodeDescription>)
    fun showFailure()
}
