/*
 * Pairs search text with a search type for posting as a bus event; the private constructor leaves
 * the two factory methods, each fixing the type, as the only way to build one.
 */
package app.geocode3

class GeocodeCommunication private constructor(val type: GeocodeSearchType, val text: String?) {

    override fun toString(): String {
        return "GeocodeCommunication(type=$type, text=$text)"
    }

    companion object Factory {
        fun localSearch(text: String) = GeocodeCommunication(GeocodeSearchType.LOCAL_SEARCH, text)
        fun requestSearch(text: String) = GeocodeCommunication(GeocodeSearchType.REQUEST_SEARCH, text)
    }
}
