package presenter

import pl.lorletix.mobi.android.vwfs.activities.ActivityView

/**
 * View contract adding a way to show total and required track counts.
 */
interface TrackStatsView : ActivityView{
    fun showTrackCount(totalTracks: Int, requiredTracks: Int)
}
