/*
 * Turns nearest-marker updates from NearestInteractorImpl into NearestView calls. The interactor
 * is created lazily and is started and stopped along with this presenter. Each update moves onto
 * the main dispatcher. There it either shows the view with the distance and bearing, or hides the
 * view when the marker is null.
 */
package app.inform.nearest

import annotation.Marker
import app.ui.helpers.DistanceFormatter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class NearestPresenterImpl(private val view: NearestView) : NearestPresenter, NearestInteractor.Listener {

    private val interactor: NearestInteractor by lazy { NearestInteractorImpl(this) }

    private var lastNearest: Marker? = null

    @ExperimentalCoroutinesApi
    override fun onNearestChanged(marker: Marker?) {
        // Each update launches in a new scope on the main dispatcher, because applyNearest touches
        // the view.
        CoroutineScope(Dispatchers.Main + Job()).launch {
            applyNearest(marker)
        }
    }

    override fun initialize() {
        interactor.initialize()
    }

    override fun uninitialize() {
        interactor.uninitialize()
    }

    private fun applyNearest(nearest: Marker?) {
        if (nearest != null) {
            view.setVisible(true)
            view.setDistance(formatDistance(nearest.size))
            view.setArrowDirection(nearest.bearing)

            // An update that equals the last applied marker refreshes the distance and arrow but
            // keeps the image.
            if (lastNearest == null || lastNearest != nearest) {
                view.setImage(nearest.counter.toInt())
            }
        } else {
            view.setVisible(false)
        }

        // This is stored even when null, so the next non-null marker always sets the image.
        lastNearest = nearest
    }

    private fun formatDistance(distance: Int): String {
        // Joins the formatted number and its unit with a space, and both are derived from the same
        // raw size value.
        return DistanceFormatter.formatDecimalDistance(distance) + " " + DistanceFormatter.getDistanceUnit(distance)
    }
}
