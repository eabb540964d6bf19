/*
 * Handles a successful monthly track statistics response. It hides the progress and, for a
 * non-empty list, gives the view two fragments: a detail for the month matching monthStart and a
 * chart for the whole list.
 */
package app.monthstats

import app.boundary.BoundaryMonthFragment
import app.boundary.BoundaryYearFragment
import app.requests.ConfigRequest
import app.requests.TrackMonthlyStatsRequest
import app.ui.helpers.DateUtil
import presenter.TrackStatsPresenterImpl
import pl.lorletix.mobi.android.vwfs.services.network.newmessages.model.TrackMonthlyStats

class MonthlyStatsPresenter(override val view: MonthlyStatsView) : TrackStatsPresenterImpl(view) {

    override fun onSuccess(request: ConfigRequest, response: TrackMonthlyStatsRequest) {
        view.showProgress(false)

        // An empty list only hides the progress and shows nothing else.
        if (response.trackMonthlyStats.isNotEmpty()) {

            // Takes the first entry in the same month as monthStart. With no match the detail is
            // skipped, but the chart below is still shown.
            val monthStats: TrackMonthlyStats? = response.trackMonthlyStats.firstOrNull {
                DateUtil.isSameMonth(monthStart, it.monthStartTime)
            }

            if (monthStats != null) {

                view.showMonthDetail(
                    BoundaryMonthFragment.newInstance(
                        monthStats,
                        response.totalDuration
                    )
                )
            }

            view.showStatsChart(
                BoundaryYearFragment.newInstance(
                    response.trackMonthlyStats,
                    response.totalDistance,
                    response.totalTracks
                )
            )
        }
    }
}
