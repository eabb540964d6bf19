package presenter

import app.resources2.BasePresenter

/**
 * Extends BasePresenter with one call that sets a month-start time.
 */
interface TrackStatsPresenter : BasePresenter {
    fun setMonthStart(monthStart: Long)
}
