/*
 * Pairs one day's tracking stats with an enabled flag that can change.
 */
package model

import pl.lorletix.mobi.android.vwfs.services.network.newmessages.model.TrackDailyStats

class DailyStatsState(
    var enabled: Boolean,
    val stats: TrackDailyStats
)
