/*
 * Shows or hides the nearest point-of-interest panel on the view, driven by interactor callbacks
 * and two bus events. onInform hops onto the handler's thread, where updateInform fills in the
 * image, distance and arrow. It does so only when a POI exists, the marker list is empty, the
 * navigation state is 0 or 3, and no cancel is active; otherwise it hides the panel. init must run
 * to subscribe and start the interactor, and detach tears down the interactor, the subscriptions
 * and pending posts.
 */
package map.poi

import android.os.Handler
import annotation.Marker
import annotation.PointOfInterest
import app.camera.CameraLookup
import app.poi6.CancelEvent
import app.ui.helpers.DistanceFormatter
import app.ui.helpers.dpToPxInt
import eventbus.EventBus
import navigation.NavigationStateEvent
import nearestpoi.Interactor
import nearestpoi.NearestPoiInteractor
import poicontract.PoiNearestPresenterContract
import poicontract.PoiNearestViewContract

class PoiNearestPresenter(val view: PoiNearestViewContract) : PoiNearestPresenterContract, Interactor.Listener {
    private val interactor: Interactor = NearestPoiInteractor(this)
    /**
     * Bound to the looper of the thread that constructs the presenter, so view calls from onInform
     * run on that thread.
     */
    private val handler = Handler()
    private val informFlow = EventBus()
    private var lastInformedStep: Marker? = null
    private var navigationState = 0
    private var informBlocked = false

    private fun updateInform(step: PointOfInterest?, informList: List<Marker>) {
        if (step != null && informList.isEmpty()) {
            // the poi is shown only in navigation states 3 and 0, unless blocked
            if ((navigationState == 3 || navigationState == 0) && !informBlocked) {
                view.setPoiVisible(true)
                if (lastInformedStep != step) {

                    // The counter value is the single key used for the image and for both class
                    // and flag lookups.
                    val poi = step.counter.toInt()
                    val type = CameraLookup.classOf(poi)
                    val direction = CameraLookup.flagOf(poi)

                    view.setPoiImagePadding(dpToPxInt(10))
                    view.setPoiImage(poi, type, direction)

                }
                // Number and unit are formatted separately from the same size and joined with no
                // space between them.
                val distanceText = DistanceFormatter.formatDecimalDistance(step.size)

                val distanceUnit = DistanceFormatter.getDistanceUnit(step.size)
                view.setDistanceText("$distanceText$distanceUnit")
                view.setArrowDirection(step.bearing)
                return
            }

        }
        // Reached both when there is no step or there are markers, and when the state or block
        // forbids showing.
        lastInformedStep = null
        view.setPoiVisible(false)
    }

    override fun detach() {
        interactor.onDestroy()
        // init subscribes again when the view is attached again.
        informFlow.unsubscribeAll()
        // Drops queued updateInform posts so none reach the view after detach.
        handler.removeCallbacksAndMessages(null)
    }

    override fun onInform(nearestSafeCamera: PointOfInterest?, informList: List<Marker>) {
        handler.post {
            updateInform(nearestSafeCamera, informList)
        }
    }

    override fun init() {
        // State events only hide the panel for states 1, 2, 4, 5 and 6. Other states do not show
        // it here; the next onInform decides.
        informFlow.subscribe(NavigationStateEvent::class.java, false) { event ->
            navigationState = event.state
            // navigation states in which the poi is hidden
            if (navigationState == 1 ||
                    navigationState == 2 ||
                    navigationState == 4 ||
                    navigationState == 5 ||
                    navigationState == 6) {
                view.setPoiVisible(false)
            }
        }.subscribe(CancelEvent::class.java, false) { cancelEvent ->
            informBlocked = cancelEvent.isActive
            // Clearing the block does not show the panel directly; it reappears on the next
            // onInform.
            if (cancelEvent.isActive) {
                view.setPoiVisible(false)
            }

        }
        interactor.init()
    }
}
