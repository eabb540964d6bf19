/*
 * On each location update, takes up to ten step points on each side of the index last received
 * through onIndexChanged and passes that window to one optional PointsListener. Register it as an
 * IndexListener on the tracker, or the window stays anchored at index 0.
 */
package route

import app.geo2.Geodesy
import app.route2.RouteProgress
import pl.lorletix.libraries.events.model.ISimpleLocation as GeoPoint
import geo.Location2
import navigation2.NavigationProgressListener

class PointWindow: IndexListener, NavigationProgressListener {
    private val windowSize = 10
    private var currentIndex = 0
    private var listener:PointsListener? = null

    interface PointsListener {
        fun onPointsUpdated(
            points: List<GeoPoint>
        )
    }

    override fun onLocationUpdate(progress: RouteProgress, location: Location2) {
        val allPoints = ArrayList<GeoPoint>()
        allPoints.addAll(progress.currentStepPoints)

        val windowPoints = ArrayList<GeoPoint>()

        // Steps with two or fewer points produce no callback, so the listener keeps its previous
        // window.
        if(allPoints.size <= 2) { // if there is not enough, short-circuit
            return
        }

        val lowerIndex = if(currentIndex >= windowSize) currentIndex - windowSize else 0

        // An index past the end, such as one left from a longer earlier step, stops the backward
        // slice at size - 1, and the forward slice below is skipped.
        if(currentIndex >= allPoints.size) {
            windowPoints.addAll(allPoints.subList(lowerIndex, allPoints.size-1))
        } else {
            windowPoints.addAll(allPoints.subList(lowerIndex, currentIndex))
        }

        val pointToCheck = allPoints[lowerIndex]
        var mainUpperIndex = currentIndex + windowSize

        val distance = Geodesy.distanceFromPoint(location, pointToCheck)
        // Beyond 1000 m from the window's first point, the forward slice stretches toward the end
        // of the step.
        if (distance > 1000) {
            mainUpperIndex = allPoints.size - 1
        }

        if(mainUpperIndex > allPoints.size) {
            mainUpperIndex = allPoints.size
        }

        if(currentIndex < allPoints.size-1) {
            windowPoints.addAll(allPoints.subList(currentIndex, mainUpperIndex))
        }

        listener?.onPointsUpdated(windowPoints)
    }

    override fun onIndexChanged(index: Int) {
        currentIndex = index
    }

    fun setListener(listener: PointsListener?) {
        this.listener = listener
    }
}
