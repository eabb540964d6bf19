package app.boundary

import app.ui.helpers.DateUtil
import pl.lorletix.mobi.android.vwfs.services.network.newmessages.model.TrackMonthlyStats
import time.Clock

/** Where a month lies against the current one. */
enum class MonthRelation { PREVIOUS, SAME, NEXT }

object MonthlyTracksCalculator {

    fun monthRelation(stats: TrackMonthlyStats): MonthRelation {
        val now = Clock.now()
        return when {
            DateUtil.isSameMonth(stats.monthStartTime, now) -> MonthRelation.SAME
            stats.monthStartTime < now -> MonthRelation.PREVIOUS
            else -> MonthRelation.NEXT
        }
    }

    /**
     * The count a month's row shows: done tracks for a past month, required ones for a coming
     * month, the larger of the two for the current month.
     */
    fun shownTracksCount(stats: TrackMonthlyStats): Int = when (monthRelation(stats)) {
        MonthRelation.PREVIOUS -> stats.doneTracksCount
        MonthRelation.SAME -> maxOf(stats.requiredTracksCount, stats.doneTracksCount)
        MonthRelation.NEXT -> stats.requiredTracksCount
    }
}
