/*
 * View contract adding chart and month-detail fragment slots to TrackStatsView.
 */
package app.monthstats

import androidx.fragment.app.Fragment
import presenter.TrackStatsView

interface MonthlyStatsView : TrackStatsView {

    fun showStatsChart(fragment: Fragment)
    fun showMonthDetail(fragment: Fragment)
}
