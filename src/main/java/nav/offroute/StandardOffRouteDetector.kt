/*
 * Decides whether a moving user has left the route. isOffRoute returns early at low speed, near
 * the leg start, during warmup and on a bad index. Otherwise it takes a window of route points
 * around the index from onIndexChanged, finds the nearest point and a neighbour chosen with
 * isOutsideFrontSector, and compares the location's height over that segment with a radius derived
 * from point spacing. A too-large height must occur twice before it counts, and four consecutive
 * increases in distance into the step also count as off route. All counters persist across calls;
 * reset clears only the growth counter.
 */
package nav.offroute

import app.geo2.Geodesy
import app.route2.RouteProgress
import pl.lorletix.libraries.events.model.ISimpleLocation as GeoPoint
import pl.lorletix.libraries.events.model.SimpleLocation as GeoPointImpl
import geo.Location2
import geo.Logger
import route.IndexListener

class StandardOffRouteDetector(private val logger: Logger) : IndexListener, RouteCheckFilter {
    private val tag = "StandardOffRouteDetector"

    // Analysis window and warmup settings
    private val pointsBehind = 8
    /**
     * warmupCount is never reset in this class, so only the first 15 calls reaching that check
     * return false.
     */
    private val warmupLimit = 15
    private var warmupCount = 0

    private var offRouteCount = 0
    /**
     * Starting at the maximum means the first comparison never counts as growth.
     */
    private var lastRemainingDistance: Double = Double.MAX_VALUE
    private var currentPointIndex: Int = 0
    private var shortListCount: Int = 0
    private var lastStepIndex: Int = 0
    private var retryCount: Int = 0
    /**
     * Set on the first distance check and after each off-route verdict; isFarFromLastPoint
     * measures from it.
     */
    private var lastPoint: GeoPoint? = null

    private fun updateLastPoint(location: Location2){
        lastPoint = GeoPointImpl(location.latitude, location.longitude)
    }

    /**
     * On the first call it stores the location and reports not far. Afterwards it is true only
     * beyond 50 from the stored point.
     */
    private fun isFarFromLastPoint(location: Location2): Boolean {
        val distance = if (lastPoint != null) {
            Geodesy.distanceFromPoint(location, lastPoint!!)
        } else {
            updateLastPoint(location)
            0.0
        }
        return distance > 50.0
    }

    private fun isNearRoutePoint(location: Location2, routeProgress: RouteProgress, offRouteStepDistanceLimit: Int, offRoutePointDistanceLimit: Int): Boolean {
        // A missing leg counts as not near, so checking continues.
        if (!routeProgress.route.hasLeg(routeProgress.legIndex)) return false
        val leg = routeProgress.route.legs[routeProgress.legIndex]!!
        val firstPoint = leg.steps.first().points.first()
        val distance = Geodesy.distanceFromPoint(location, firstPoint)
        // Not near only when both limits are exceeded. For example, 300 from the leg start with a
        // point limit of 200, and a leg distance of 5000 against a step limit of 1000, gives
        // false.
        return !(distance > offRoutePointDistanceLimit && leg.distance > offRouteStepDistanceLimit)
    }

    override fun onIndexChanged(index: Int) {
        currentPointIndex = index
    }

    override fun isOffRoute(location: Location2, routeProgress: RouteProgress, offRouteStepDistanceLimit: Int, offRoutePointDistanceLimit: Int): Boolean {

        /*
            don't check rerouting for low speed
        */
        if (location.speed < 2.6) {
            // Slow movement never counts as off route and leaves every counter untouched.
            return false
        }

        val stepIndex = routeProgress.pointIndex
        // A new pointIndex in route progress restarts the growth counter.
        if (lastStepIndex != stepIndex) {
            offRouteCount = 0
        }
        lastStepIndex = stepIndex


        /*
            check if is near route point - if yes then  return false
        */
        if (!isFarFromLastPoint(location) && isNearRoutePoint(location, routeProgress, offRouteStepDistanceLimit, offRoutePointDistanceLimit)) {
            return false
        }


        /*
            warmup: skip checks until warmupLimit is reached
        */

        if (warmupCount < warmupLimit) {
            warmupCount++
            return false
        }
        // The index from onIndexChanged must fall within the current step's points, or the call
        // reports on route.
        if (currentPointIndex >= routeProgress.currentStepPoints.size) {
            logger.debug(tag + "wrong currentPointIndex")
            return false
        }

        val stepPoints = routeProgress.currentStepPoints
        // Current step points followed by next step points. All window indexes below refer to this
        // combined list.
        val listWithCurrentAndPreviousPoint = ArrayList<GeoPoint>(stepPoints)
        listWithCurrentAndPreviousPoint.addAll(routeProgress.nextStepPoints ?: emptyList())


        /*
          decide which points are going to be analyzed:
          points around the current point index, taken from the current step points
          followed by the next step points
        */
        val validStepPoints = ArrayList<GeoPoint>()

        // With fewer than two points, the first such call returns false, and a second consecutive
        // one continues.
        if (listWithCurrentAndPreviousPoint.size < 2) {
            shortListCount++
            if (shortListCount < 2) return false

        } else shortListCount = 0

        // The window starts up to 8 points behind: index 12 gives 4, and index 5 gives 0.
        val listStartIndex = if (currentPointIndex >= pointsBehind) currentPointIndex - pointsBehind else 0

        val subList = listWithCurrentAndPreviousPoint.subList(listStartIndex, currentPointIndex)
        validStepPoints.addAll(subList)

        var listEndIndex = currentPointIndex + pointsBehind
        // If the window start lies more than 1000 away, the window extends up to, but excluding,
        // the last point.
        if (Geodesy.distanceFromPoint(location, listWithCurrentAndPreviousPoint[listStartIndex]) > 1000) {
            listEndIndex = listWithCurrentAndPreviousPoint.size - 1
        }
        // Clamps the window so subList stays in range; with index 12 on 15 points, the end becomes
        // 15 instead of 20.
        if (listEndIndex > listWithCurrentAndPreviousPoint.size) {
            listEndIndex = listWithCurrentAndPreviousPoint.size
        }

        // The window now holds up to 8 points before the current point, the current point itself,
        // and up to 7 points after it.
        validStepPoints.addAll(listWithCurrentAndPreviousPoint.subList(currentPointIndex, listEndIndex))

        if (validStepPoints.size < 2 && routeProgress.pointIndex > 0) {
            // Prepends the first point of the previous step so a segment can still be formed.
            validStepPoints.add(0, routeProgress.route.legs[routeProgress.legIndex]!!.steps[routeProgress.pointIndex - 1].points.first())
        }

        if (validStepPoints.size < 2) {
            logger.error(Exception("not resolved min 2 points to analyze"))
            return false
        }


        /*
            get nearest point
        */

        var distanceFromIndex = 0.0
        // Finds the widest gap between consecutive window points, which later sets the radius.
        validStepPoints.forEach {
            val currentIndex = validStepPoints.indexOf(it)
            if (currentIndex == 0) return@forEach
            val distance = Geodesy.distanceBetween(validStepPoints[currentIndex - 1], it)
            if (distance > distanceFromIndex) {
                distanceFromIndex = distance
            }
        }


        var minDist = Double.MAX_VALUE
        var bestIndex = 0
        // Picks the window point nearest the location; on a tie, the earlier point is kept.
        validStepPoints.forEach {
            val distance = Geodesy.distanceFromPoint(location, it)
            if (distance < minDist) {
                bestIndex = validStepPoints.indexOf(it)
                minDist = distance
            }
        }


        /*
        User is off route if:
            distance from the segment between the nearest point and its neighbour > radius
        */

        var secondBestIndex: Int

        // If the nearest point is outside the front sector, scan forward to the first point inside
        // it or to the end. Otherwise, scan backward to the first point outside it or to the
        // start. The two points form the segment.
        if (Geodesy.isOutsideFrontSector(location, validStepPoints[bestIndex])) {
            secondBestIndex = bestIndex
            while (Geodesy.isOutsideFrontSector(location, validStepPoints[secondBestIndex]) && secondBestIndex != validStepPoints.size - 1) {
                secondBestIndex++
            }
        } else {
            secondBestIndex = bestIndex
            while (!Geodesy.isOutsideFrontSector(location, validStepPoints[secondBestIndex]) && secondBestIndex != 0) {
                secondBestIndex--
            }
        }


        logger.debug("$tag maxDistBeetwenPoints: $distanceFromIndex minDist: $minDist")


        // Triangle sides: a is the segment length, b is the distance from the location to the
        // nearest point, and c is the distance to the second point.
        var a = Geodesy.distanceBetween(validStepPoints[bestIndex], validStepPoints[secondBestIndex])
        var b = minDist
        var c = Geodesy.distanceFromPoint(location, validStepPoints[secondBestIndex])


        // A segment shorter than 1, such as both ends on one point, is stretched one more index in
        // the same direction when possible.
        if (a < 1) {
            if (secondBestIndex < bestIndex && secondBestIndex > 0) {
                secondBestIndex -= 1
            } else if (secondBestIndex > bestIndex && secondBestIndex < validStepPoints.size - 1) {
                secondBestIndex += 1
            }
            a = Geodesy.distanceBetween(validStepPoints[bestIndex], validStepPoints[secondBestIndex])
        }

        // Sides are floored at 1 so the height never divides by zero.
        if (a < 1) {
            a = 1.0
        }
        if (b < 1) {
            b = 1.0
        }
        if (c < 1) {
            c = 1.0
        }

            // Lengthens sides until the triangle inequality holds strictly, keeping the product
            // positive. For example, a=1, b=1, c=5 raises a to 5, which gives a height of about 1.
            while (a + b <= c) a++
            while (a + c <= b) a++
            while (b + c <= a) b++

            // triangle height over side a (Heron's formula)
            val s = (a + b + c) / 2.0
            // The height equals 2·area/a: the location's distance from the line through both
            // points.
            val distanceFromStep = Math.pow((s - a) * s * (s - b) * (s - c), 0.5) * 2 / a

            logger.debug(
                    "$tag a=$a b=$b c=$c distanceFromStep: $distanceFromStep " +
                            "maxDistBeetwenPoints: $distanceFromIndex secondIndex: $secondBestIndex size: ${validStepPoints.size}"
            )

            // The radius starts at half the widest gap. A gap of 100 gives 50, which is kept since
            // it is within 25..150 with a > 5. A gap of 400 gives 60. Any a ≤ 5 gives 60, and the
            // floor below is 40.
            var radius = distanceFromIndex / 2
            when {
                radius < 25 && a > 5 -> radius = 25.0
                radius in 25.0..150.0 && a > 5 -> {
                }
                else -> radius = 60.0
            }
            if (radius < 40)
                radius = 40.0
            // When both ends are the same point, the radius becomes 60.
            if (validStepPoints[bestIndex] == validStepPoints[secondBestIndex]) {
                radius = 60.0
            }
            // When listStartIndex plus bestIndex equals the last current-step index, the radius is
            // at least 60.
            if (listStartIndex + bestIndex == routeProgress.currentStepPoints.size - 1 && radius < 60)
                radius = 60.0


            val isUserOffRoute = distanceFromStep > radius

            logger.debug("$tag isUserOffRoute: $isUserOffRoute distanceFromCurrentStep: $distanceFromStep radius: $radius ${validStepPoints[bestIndex]} ${validStepPoints[secondBestIndex]} $location")


        /*
        User is also off route if:
            the distance into the step grows more than three times in a row
        */

            if (!isUserOffRoute) {
                val remaining = routeProgress.distanceIntoStep

                // Each call where distanceIntoStep exceeds the previous value counts; any other
                // value resets the count.
                if (remaining > lastRemainingDistance) offRouteCount++ else offRouteCount = 0
                lastRemainingDistance = remaining

                // Four consecutive increases report off route and restart the window at index 0.
                if (offRouteCount > 3) {
                    offRouteCount = 0
                    currentPointIndex = 0
                    return true
                }

                // An in-radius verdict clears any pending retry.
                retryCount = 0

                return false

            } else {
                // The first outside-radius verdict is held back. The next one reports off route
                // unless an in-radius verdict clears the retry first.
                if (retryCount < 1) {
                    retryCount++
                    return false
                } else {
                    // Re-anchors the last point at the off-route position and restarts the window
                    // at index 0.
                    updateLastPoint(location)
                    currentPointIndex = 0
                    return true
                }
            }


    }

    /**
     * Clears only the growth counter; warmup, retry, index and last point persist.
     */
    fun reset(){
        offRouteCount = 0
    }

}
