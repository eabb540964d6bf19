/*
 * Declares, on top of BasePresenter, calls that load a track, record a set of track ids with one
 * selected, and show tracks with daily stats, plus read-only accessors for that state.
 */
package app.ui.content

import app.resources2.BasePresenter
import pl.lorletix.mobi.android.vwfs.services.network.newmessages.model.Track
import pl.lorletix.mobi.android.vwfs.services.network.newmessages.model.TrackDailyStats

interface TracksView: BasePresenter {

    fun loadTrack(id: Long)

    fun assignTrackIds(ids: LongArray, selected: Long)

    val trackId: Long

    fun showTracks(tracks: List<Track>, tracksDailyStats: List<TrackDailyStats>)

    val tracks: List<Track>

    val trackDailyStats: List<TrackDailyStats>

    val trackIds: LongArray
}
