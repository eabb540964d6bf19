/*
 * Pairs a geocoding query string with its results and derives a place category from that string
 * once, at construction.
 */
package app.geocode.model

import pl.lorletix.mobi.android.vwfs.services.geocode.GeocodeDescription

class GeocodeQuery(private val query: String, val results: List<GeocodeDescription>) {
    val category: PlaceCategory?

    init {
        // Exact, case-sensitive match on the whole query; any other string, including one
        // differing only in case or spacing, leaves category null.
        category = when (query) {
            "stacja benzynowa" -> PlaceCategory.PETROL_STATION
            "stacja ładowania" -> PlaceCategory.CHARGE_STATION
            "serwisvolkswageninmobi" -> PlaceCategory.VOLKSWAGEN
            else -> null
        }
    }
}
