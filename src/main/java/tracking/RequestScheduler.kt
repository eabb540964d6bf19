/*
 * Presenter contract for scheduling a months request, with result and failure callbacks.
 */
package tracking

import app.resources2.BasePresenter

interface RequestScheduler : BasePresenter {

    interface Callback2 {
        fun onResult(monthTimestamps: LongArray)
        fun onMonthsRequestFailed()
    }

    fun scheduleRequest()

}
