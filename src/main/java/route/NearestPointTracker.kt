/*
 * Finds the step point nearest to a location within a sliding window around the last index. It
 * returns the distance to that point plus the path length to the end of the step. The index is
 * stored and broadcast to IndexListeners on each call. A change of step, route or point count
 * restarts the search at 0.
 */
package route

import app.geo2.Geodesy
import app.route2.Route
import pl.lorletix.libraries.events.model.ISimpleLocation as GeoPoint
import geo.Location2

class NearestPointTracker: RouteTracker {
    /**
     * Number of points searched on each side of currentIndex.
     */
    private val windowSize = 7
    private var currentIndex = 0
    private val listeners = ArrayList<IndexListener>()
    private var lastStepIndex = 0
    private var lastRouteIndex = 0
    /**
     * Values from the previous call; if any of them differs, resetForPoints runs.
     */
    private var lastPointCount = 0

    override fun reset(index: Int, stepIndex : Int, routeIndex: Int, pointCount: Int) {
        // Negative indices clamp to 0.
        setCurrentIndex(if (index <= 0) 0 else index)
        lastStepIndex = stepIndex
        lastRouteIndex = routeIndex
        lastPointCount = pointCount
    }

    override fun computeDistance(
        location: Location2,
        route: Route,
        routeIndex: Int,
        stepIndex: Int,
        currentStepPoints: List<GeoPoint>
    ): Double {
        // With fewer than two points there is no segment to measure, so the index returns to 0.
        if (currentStepPoints.size < 2) {
            setCurrentIndex(0)
            notifyListeners(0)
            return 0.0
        }
        if (lastStepIndex != stepIndex || lastRouteIndex != routeIndex || lastPointCount != currentStepPoints.size) {
            resetForPoints(currentStepPoints)
        }

        val allPoints = ArrayList<GeoPoint>()

        // Example: currentIndex 10 searches points 3 through 9, then 10 through 16, with the upper
        // bound clipped to the list size.
        val lowerIndex = if(currentIndex >= windowSize) currentIndex - windowSize else 0
        allPoints.addAll(currentStepPoints.subList(lowerIndex, currentIndex))

        val pointToCheck = currentStepPoints[lowerIndex]
        var mainUpperIndex = currentIndex + windowSize

        val distance = Geodesy.distanceFromPoint(location, pointToCheck)
        // If the location is more than 1000 m from the window's first point, the forward search
        // widens across the rest of the step.
        if (distance > 1000) {
            mainUpperIndex = currentStepPoints.size - 1
        }

        if(mainUpperIndex > currentStepPoints.size) {
            mainUpperIndex = currentStepPoints.size
        }

        allPoints.addAll(currentStepPoints.subList(currentIndex, mainUpperIndex))

        var nearestPointIndex = currentIndex
        var nearestDistance = Double.MAX_VALUE
        for(point in allPoints) {
            val dist = Geodesy.distanceFromPoint(location, point)
            if(dist < nearestDistance) {
                nearestDistance = dist
                // indexOf maps the point back to its position in the step list, matching the first
                // equal point.
                nearestPointIndex = currentStepPoints.indexOf(point)
            }
        }

        // If the last point is outside the front sector and within 40 m, the step counts as done
        // and 0 is returned; otherwise the next point is taken.
        if (Geodesy.isOutsideFrontSector(location, currentStepPoints[nearestPointIndex])) {
            if (nearestPointIndex == currentStepPoints.size -1) {
                if (nearestDistance < 40) {
                    setCurrentIndex(nearestPointIndex)
                    lastStepIndex = stepIndex
                    lastRouteIndex = routeIndex
                    notifyListeners(nearestPointIndex)
                    return 0.0
                }
            }
            else {
                nearestPointIndex++
                nearestDistance = Geodesy.distanceFromPoint(location, currentStepPoints[nearestPointIndex])
            }
        }

        // Example: 12 m to point 5, plus segments of 30 m and 40 m to point 7, gives 82.
        val remainingPoints = currentStepPoints.subList(nearestPointIndex, currentStepPoints.size)
        if (Geodesy.isOutsideFrontSector(location, currentStepPoints[nearestPointIndex])) {
            if (nearestPointIndex > currentStepPoints.size -2) {
                nearestDistance = 0.0
            }
        }

        for (i in 1 until remainingPoints.size) {
            nearestDistance += Geodesy.distanceBetween(remainingPoints[i-1], remainingPoints[i])
        }

        // The index is stored and broadcast before the leg-end check, so listeners see it even
        // when 0 is returned.
        setCurrentIndex(nearestPointIndex)
        lastStepIndex = stepIndex
        notifyListeners(nearestPointIndex)
        lastRouteIndex = routeIndex

        // close to the end of the last step of a leg that is not the final one
        if (routeIndex < route.legs.size - 1) {
            if (stepIndex == route.legs[routeIndex].steps.size - 1) {
                if (nearestDistance < 60) return 0.0
            }
        }

        return nearestDistance
    }


    override fun getCurrentIndex(): Int {
        return currentIndex
    }

    fun addListener(listener: IndexListener) {
        listeners.add(listener)
    }

    private fun notifyListeners(index: Int) {
        for (listener in listeners) {
            listener.onIndexChanged(index)
        }
    }

    fun resetForPoints(currentStepPoints: List<GeoPoint>) {
        // Listeners get 0 before the index changes; lastStepIndex and lastRouteIndex keep their
        // old values until computeDistance sets them.
        notifyListeners(0)
        setCurrentIndex(0)
        lastPointCount = currentStepPoints.size
    }

    fun setCurrentIndex(index: Int) {
        currentIndex = index
    }
}
