/*
 * Callbacks for a geocode string being previewed or finally chosen.
 */
package app.search

interface GeocodeSelectionListener {
    fun onGeocodePreview(geocode: String, enterKeyHit: Boolean, isGeoFragment: Boolean)
    fun onGeocodeSelected(geocode: String, isFavourite: Boolean, isGeoFragment: Boolean)
}
