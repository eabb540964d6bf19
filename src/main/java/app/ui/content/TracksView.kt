package app.ui.content

import app.resources2.BasePresenter
import pl.lorletix.mobi.android.vwfs.services.network.newmessages.model.Track
import pl.lorletix.mobi.android.vwfs.services.network.newmessages.model.TrackDailyStats

interface TracksView: BasePresenter {

    fun loadTrack(id: Long)

    fun setTrackIds(parentTrack: LongArray, trackId: Long)

    fun getTrackId(): Long

    /**
     * Tracks must be non-null, while stats may be null.
     */
    fun showTracks(tracks: List<Track>, stats: List<TrackDailyStats>?)

    fun getTracks(): List<Track>?

    fun getStats(): List<TrackDailyStats>?

    fun getTrackIds(): LongArray?
}
