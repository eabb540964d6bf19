/*
 * Holds the tracks marked as seen, stored under SEEN_ROUTES, and defaults to an empty list.
 */
package app.routes

import pl.lorletix.mobi.android.vwfs.services.network.newmessages.model.Track

data class SeenRoutes(
    val routes: List<Track> = emptyList()
)
