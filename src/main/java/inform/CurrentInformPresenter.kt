/*
 * Keeps at most one inform view on screen, chosen from each marker list the interactor delivers.
 * Each list is handled on the main dispatcher: the first marker after
 * InformStatusSorter.filterAndSort is compared with the marker bound to the current view. No
 * marker hides the view, an equal marker only rebinds extras, and a different one replaces the
 * view. initialize and uninitialize pass straight to the lazily built interactor.
 */
package inform

import android.content.Context
import annotation.Marker
import app.logger.LogManager
import inform2.CurrentInformViewFactory as InformViewFactory
import inform3.InformStatusSorter
import inform.view.InformStatusView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class CurrentInformPresenter(private val view: InformView, private val context: Context) : InformPresenter, InformInteractor.InformInteractorCallback {

    private val interactor: InformInteractor by lazy {
        CurrentInformInteractor(this)
    }

    /**
     * Null when nothing is shown or when the factory returned no view, so the next list tries
     * showInform again.
     */
    private var informView: InformStatusView<Marker>? = null

    private fun showInform(statusItem: Marker) {
        val createdView = InformViewFactory.instance.createView(statusItem, context)
        LogManager.log("PoiAnalyzers (CurrentInformPresenter) : informView = $createdView")
        informView = createdView
        if (createdView != null) {
            createdView.informStatus = statusItem
            LogManager.log("PoiAnalyzers (CurrentInformPresenter) : show informView = $createdView")
            view.show(createdView)
        }
    }

    private fun updateInform(statusItem: Marker) {
        informView?.apply {
            bindExtras(statusItem)
        }
    }

    private fun resetInform() {
        informView = null
        view.hide()
    }

    override fun onInformStatuses(pois: List<Marker>) {
        // A fresh scope is built for every list and is never cancelled here.
        CoroutineScope(Dispatchers.Main + Job()).launch {
            handleStatuses(pois)
        }
    }

    private fun handleStatuses(statuses: List<Marker>) {
        val highestPriorityInformStatus = InformStatusSorter.filterAndSort(statuses).firstOrNull()
        if (highestPriorityInformStatus == null) {
            resetInform()

        } else {
            val currentView = informView
            when {
                currentView == null -> {
                    showInform(highestPriorityInformStatus)
                }

                // Equality uses Marker's equals, so an equal but new marker keeps the existing
                // view and only refreshes its extras.
                currentView.informStatus == highestPriorityInformStatus -> {
                    updateInform(highestPriorityInformStatus)
                }

                else -> {
                    // The old view is hidden and dropped before a view for the new marker is
                    // created.
                    resetInform()
                    showInform(highestPriorityInformStatus)
                }
            }
        }
    }

    override fun initialize() {
        interactor.initialize()
    }

    override fun uninitialize() {
        interactor.uninitialize()
    }
}
