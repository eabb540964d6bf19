/*
 * Loads a list of timestamps through a request scheduler and shows progress while it waits.
 * Depending on the result it shows a routes screen or a contact screen. On failure it offers a
 * retry through the view.
 */
package app.ui.content

import app.resources2.R
import tracking.RequestPresenter
import tracking.RequestScheduler

class ContentPresenterImpl(private val view: ContentView) : ContentPresenter, RequestScheduler.Callback2 {


    private val interactor: RequestScheduler by lazy {
        RequestPresenter(this)
    }

    /**
     * Building this list forces the lazy interactor, so initialize and uninitialize reach every
     * scheduler.
     */
    private val interactors: List<RequestScheduler> = listOf(interactor)


    /**
     * Retry calls loadData again, which shows progress and schedules a new request.
     */
    override fun onMonthsRequestFailed() {
        view.showProgress(false)
        view.showConfirmDialog(R.string.security_conf_set_error) {
            loadData()
        }
    }

    override fun loadData() {
        view.showProgress(true)
        interactor.scheduleRequest()
    }


    override fun onResult(timestamps: LongArray) {
        view.showProgress(false)
        if (timestamps.isNotEmpty()) {
            // Sorts the caller's array in place, in ascending order. Example: [30, 10, 20] becomes
            // [10, 20, 30], so latestMonth is 30.
            timestamps.sort()
            val latestMonth = timestamps.last()
            view.showFragment(RoutesFragment.newInstance(timestamps, latestMonth))
        } else {
            // An empty result shows the contact screen instead of the routes.
            view.showFragment(ContactFragment())
        }
    }




    override fun initialize() {
        interactors.forEach {
            it.initialize()
        }
    }

    override fun uninitialize() {
        interactors.forEach {
            it.uninitialize()
        }
    }
}
