/*
 * Declares the search calls a caller makes and, in ResultListener, the callbacks that deliver
 * local results, server results or a failed request.
 */
package app.geocode3

import pl.lorletix.mobi.android.vwfs.services.geocode.GeocodeDescription

interface GeocodeListener {
    fun requestSearch(text: String)
    fun localSearch(input: String)
    fun initialize()
    fun uninitialize()

    interface ResultListener {
        fun onLocalResults(descriptions: List<GeocodeDescription>)
        fun onRequestFailed()
        fun onRequestResults(descriptions: List<GeocodeDescription>)
    }
}
