package app.search

/**
 * What a search screen asks of the search: local matches while typing, the server on submit.
 */
interface GeocodeSearchCallbacks {
    fun initialize()
    fun clearSearch()
    fun onQueryChanged(query: String)
    fun onQuerySubmitted(query: String)
}
