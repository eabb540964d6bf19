package app.search

import pl.lorletix.mobi.android.vwfs.services.geocode.GeocodeDescription

/**
 * The screen that lists search results, or shows that the search could not reach the server.
 */
interface ResultsResetListener {
    fun showGeocodeResults(results: List<GeocodeDescription>)
    fun resetResults()
}
