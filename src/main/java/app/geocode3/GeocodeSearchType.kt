/*
 * Chooses between a search of local data only and a server request.
 */
package app.geocode3

enum class GeocodeSearchType {
    LOCAL_SEARCH,
    REQUEST_SEARCH
}
