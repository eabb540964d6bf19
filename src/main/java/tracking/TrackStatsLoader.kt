/*
 * Presenter contract that loads tracks and daily stats for a range of month timestamps. Callback2
 * receives both lists together on success, or onFailure otherwise.
 */
package tracking

import app.resources2.BasePresenter
import pl.lorletix.mobi.android.vwfs.services.network.newmessages.model.Track
import pl.lorletix.mobi.android.vwfs.services.network.newmessages.model.TrackDailyStats

interface TrackStatsLoader : BasePresenter {

    interface Callback2 {
        fun onTracksLoaded(tracks: List<Track>, stats: List<TrackDailyStats>)
        fun onFailure()
    }

    fun requestTracks(startMonthTimestamp: Long, endMonthTimestamp: Long)

}
