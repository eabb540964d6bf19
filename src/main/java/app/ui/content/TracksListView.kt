/*
 * Declares, on top of ProgressView, the callbacks a track list screen implements to be handed
 * tracks, their daily statistics, selections, updates and deleted track ids.
 */
package app.ui.content

import pl.lorletix.mobi.android.vwfs.activities.ProgressView
import pl.lorletix.mobi.android.vwfs.services.network.newmessages.model.Track
import pl.lorletix.mobi.android.vwfs.services.network.newmessages.model.TrackDailyStats

interface TracksListView : ProgressView {

    fun showTrackList(trackList: List<Track>)

    fun showDailyStats(stats: List<TrackDailyStats>)

    fun showTrackDeleted(trackId: Long)

    fun showFilteredTracks(tracks: List<Track>)

    fun showSelectedIds(ids: LongArray)

    fun showTrackUpdates(trackUpdates: List<Track>)
}
