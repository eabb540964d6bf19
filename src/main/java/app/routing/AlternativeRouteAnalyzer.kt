/*
 * Compares the current route with each alternative route to find where the alternative leaves it,
 * how much time and distance it saves, and how many maneuvers it adds or removes.
 * calculateAlternatives flattens each route's legs into one step list. buildAlternative then
 * matches steps by maneuver through findCommonPoints and fills an AlternativeRoute. The results
 * either trigger an automatic switch through AutoSwitchCallback or are reported, with invalid
 * routes going to NotValidRoutesListener and one detour point per location going to
 * resultCallback. Geodesy distances are treated as metres, as the 40 km log message shows.
 */
package app.routing

import pl.lorletix.libraries.events.model.ISimpleLocation as GeoPoint
import geo.Location2
import geo.Logger
import app.geo2.Geodesy
import app.route.PointSample
import app.route.RoutePointListener
import app.route2.Route
import app.route2.RouteStep

class AlternativeRouteAnalyzer(
    private val logger: Logger,
    private val notValidListener: NotValidRoutesListener,
    private val autoSwitchCallback: AutoSwitchCallback
) {
    /**
     * Receives every analysed route marked invalid, on each calculateAlternatives call that does
     * not end in an automatic switch.
     */
    interface NotValidRoutesListener {
        fun onNotValidRoutes(routes: List<AlternativeRoute>)
    }
    /**
     * Called with the route picked by switchIfBetter; when that happens, nothing else is reported
     * for that run.
     */
    interface AutoSwitchCallback {
        fun switchToRoute(routeId: Long)
    }

    /**
     * Orders (detour index, current index) pairs by detour index only; because the list sort is
     * stable, pairs with the same detour index keep their order.
     */
    class IndexPairComparator : Comparator<Pair<Int, Int>> {
        override fun compare(o1: Pair<Int, Int>, o2: Pair<Int, Int>) = compareValues(o1.first, o2.first)

    }

    /**
     * Receives the chosen detour points; when null, the points are computed and then dropped.
     */
    var resultCallback: RoutePointListener? = null

    /**
     * Metres walked along the detour past the shared points before the walk stops; the last point
     * reached becomes the detour point.
     */
    private val detourThreshold = 18

    /**
     * Fills an AlternativeRoute in one of two ways. If both routes begin with the same maneuver
     * and the matched detour indices later jump by more than one, the skipped steps mark the
     * divergence. Otherwise the split is found through a shared intersection, either by scanning
     * all steps or, with useLocation, by starting from the detour step nearest location and the
     * current step at startIndex. A route with no shared maneuver, or whose first detour step
     * already matches, is marked invalid.
     */
    private fun buildAlternative(currentSteps: MutableList<RouteStep>, detourSteps: MutableList<RouteStep>, routeId: Long, location: Location2, useLocation: Boolean, startIndex: Int): AlternativeRoute {
        val result = AlternativeRoute()

        val commonPointsPairs = findCommonPoints(currentSteps, detourSteps)

        var foundNotCommon = false
        val detourNotCommon = emptyList<Int>().toMutableList()
        val currNotCommon = emptyList<Int>().toMutableList()

        // Example: pairs (0,0),(1,1),(4,5) stop at i=2 with detourNotCommon [2,3] and
        // currNotCommon [2,3,4]. A first pair other than (0,0) stops at once and leaves
        // foundNotCommon false.
        for (i in commonPointsPairs.indices) {
            val pair = commonPointsPairs[i]
            if (i != 0 || (pair.first == 0 && pair.second == 0)) {
                if (i != 0) {
                    val lastPair = commonPointsPairs[i - 1]
                    if (pair.first - lastPair.first > 1) {
                        for (i2 in lastPair.first + 1 until pair.first) {
                            detourNotCommon.add(i2)
                        }
                        for (i2 in lastPair.second + 1 until pair.second) {
                            currNotCommon.add(i2)
                        }
                        foundNotCommon = true
                        logger.log("AlternativeRoadAn - foundNotCommon")
                        break
                    }
                } else {
                    logger.log("AlternativeRoadAn - index 0")
                }
            } else {
                logger.log("AlternativeRoadAn - notFoundNotCommon")
                break
            }
        }

        // When only one side has skipped steps there is nothing to compare, so the result is
        // returned with all its defaults.
        if ((currNotCommon.isEmpty() || detourNotCommon.isEmpty()) && foundNotCommon) {
            logger.log("AlternativeRoadAn - only one commonManuever - means difference only at end")
            return result
        }

        var detourPoint: GeoPoint? = null
        var toDetour = 0.0
        if (foundNotCommon) {
            // Collects points from the first differing detour step onward; at least three steps
            // are taken, then collection stops once more than 120 points are held.
            val detourFirstPoints = emptyList<GeoPoint>().toMutableList()
            for (i2 in detourNotCommon.first() until detourSteps.size) {
                detourFirstPoints.addAll(detourSteps[i2].points)
                if (i2 > detourNotCommon.first() + 1 && detourFirstPoints.size > 120) {
                    break
                }
            }
            // Points of the first differing current step; a detour point within 30 m of any of
            // them counts as still shared.
            val currPoints = currentSteps[currNotCommon.first()].points
            // Index of the last point visited while walking along the detour
            var lastPointIndex = 0
            // Each detour point after the first that is not near the current step adds its
            // distance from the previous point. The walk stops once this sum passes
            // detourThreshold, and the last such point becomes detourPoint. indexOf returns the
            // first equal point, so a repeated point maps to its first position.
            for (point in detourFirstPoints) {
                lastPointIndex = detourFirstPoints.indexOf(point)
                if (!(detourFirstPoints.indexOf(point) == 0 || isNearAny(point, currPoints))) {
                    toDetour += Geodesy.instance.distanceBetween(point, detourFirstPoints[detourFirstPoints.indexOf(point) - 1])
                    detourPoint = point
                    if (toDetour > detourThreshold) {
                        break
                    }
                }
            }
            var detourSumDuration = 0.0
            var detourSumDistance = 0.0
            // Both sums start at the last shared step, one before the first difference, and run to
            // the route's end; diffs are current minus detour, so positive values favour the
            // detour.
            for (step in detourSteps.subList(detourNotCommon.first() - 1, detourSteps.size)) {
                detourSumDuration += step.duration.toDouble()
                detourSumDistance += step.distance.toDouble()
            }

            var currSumDuration = 0.0
            var currSumDistance = 0.0
            for (step in currentSteps.subList(currNotCommon.first() - 1, currentSteps.size)) {
                currSumDuration += step.duration.toDouble()
                currSumDistance += step.distance.toDouble()
            }
            result.detourPoint = detourPoint
            val detourStepBeforeManeuver = detourSteps[detourNotCommon.first()]

            // Set when any intersection of the first differing detour step lies within 20 m of one
            // on the first differing current step; the inner break only ends the scan for that
            // detour intersection.
            var intersectionWasFound = false
            for (interStep in detourStepBeforeManeuver.intersections) {
                val currIntersections = currentSteps[currNotCommon.first()].intersections
                for (interCurr in currIntersections) {
                    if (Geodesy.instance.distanceBetween(interCurr.location, interStep.location) < 20.0) {
                        intersectionWasFound = true
                        break
                    }
                }
            }
            // When the two steps' maneuvers lie within 30 m of each other, the shared intersection
            // is ignored.
            if (Geodesy.instance.distanceBetween(detourStepBeforeManeuver.maneuver.location, currentSteps[currNotCommon.first()].maneuver.location) < 30.0) {
                intersectionWasFound = false
            }

            var detourDistance = 0.0
            if (intersectionWasFound) {
                // Counts the first differing detour step only up to lastPointIndex, capped at the
                // step's point count. Example: distance 400 over 50 points with lastPointIndex 10
                // gives 400*10/50 = 80.
                detourDistance = ((detourStepBeforeManeuver.distance * minOf(lastPointIndex, detourStepBeforeManeuver.points.size)) / detourStepBeforeManeuver.points.size).toDouble()
            }
            // Adds the whole distance of every later differing detour step.
            for (i2 in detourNotCommon.first() + 1..detourNotCommon.last()) {
                detourDistance += detourSteps[i2].distance
            }
            result.detourDistance = detourDistance
            // Maneuver counts are the numbers of skipped steps on each side.
            result.detourManeuvers = detourNotCommon.size
            result.currentManeuvers = currNotCommon.size
            result.distDiff = currSumDistance - detourSumDistance
            result.timeDiff = currSumDuration - detourSumDuration
        } else {
            // A return from this label keeps whatever was set so far; routeId and toDetour are
            // still filled in after the block.
            run intersectionSearch@{
                // An empty list means no maneuver matched. A first matched detour index of 0 means
                // the detour's first maneuver is shared but no gap was found. Both cases are
                // marked invalid.
                if (commonPointsPairs.isEmpty()) {
                    result.valid = false
                    logger.log("AlternativeRoadAn - not valid alternative road")
                    return@intersectionSearch
                }
                if (commonPointsPairs.first().first == 0) {
                    result.valid = false
                    logger.log("AlternativeRoadAn - not valid alternative road (practically same as original)")
                    return@intersectionSearch
                }
                var detourPoint2: GeoPoint? = null
                var detIndex = 0
                var currIndex = 0
                var foundIntersection = false

                // Without a location, the first detour intersection, in step order, that lies
                // within 20 m of any current intersection sets detIndex, currIndex and the split
                // point. If none matches, detourPoint2 stays null.
                if (!useLocation) {
                    for (step in detourSteps) {
                        detIndex = detourSteps.indexOf(step)
                        for (interStep in step.intersections) {
                            for (step2 in currentSteps) {
                                currIndex = currentSteps.indexOf(step2)
                                for (interBased in step2.intersections) {
                                    if (Geodesy.instance.distanceBetween(interStep.location, interBased.location) < 20.0) {
                                        foundIntersection = true
                                        detourPoint2 = interStep.location
                                        logger.log("AlternativeRoadAn - found Same intersections: " + interBased.location.latitude + ", " + interBased.location.longitude + " currentIndex: " + currIndex + " detourIndex: " + detIndex)
                                        break
                                    }
                                }
                                if (foundIntersection) {
                                    break
                                }
                            }
                            if (foundIntersection) {
                                break
                            }
                        }
                        if (foundIntersection) {
                            break
                        }
                    }
                } else {
                    // With a location, detIndex is the detour step whose maneuver is nearest
                    // location and currIndex is always startIndex. The split point is the first
                    // current intersection within 20 m of one of that detour step's intersections.
                    var minDist = Double.MAX_VALUE
                    for (step in detourSteps) {
                        val dist = Geodesy.instance.distanceFromPoint(location, step.maneuver.location)
                        if (dist < minDist) {
                            detIndex = detourSteps.indexOf(step)
                            minDist = dist
                        }
                    }

                    outer@for (detINter in detourSteps[detIndex].intersections) {
                        for (currInter in currentSteps[startIndex].intersections) {
                            if (Geodesy.instance.distanceBetween(detINter.location, currInter.location) < 20.0) {
                                detourPoint2 = currInter.location
                                foundIntersection = true
                                currIndex = startIndex
                                break@outer
                            }
                        }
                    }
                    if (!foundIntersection) {
                        currIndex = startIndex
                    }
                }

                val intersectionPoint = detourPoint2
                // No shared intersection was found, so the result stays valid but has no detour
                // point.
                if (intersectionPoint == null) {
                    logger.logError(IllegalStateException("Niemożliwe stało się możliwe"))
                    logger.log("AlternativeRoadAn - to niemożliwe się stało")
                    return@intersectionSearch
                }

                val currentStepsStartingWith = currentSteps.subList(currIndex, currentSteps.size)
                val detourStepsStartingWith = detourSteps.subList(detIndex, detourSteps.size)
                val currFirstStep = currentStepsStartingWith.get(0)
                val detourFirstStep = detourStepsStartingWith.get(0)
                val detourFirstStepPoints = detourFirstStep.points
                val currFirstStepPoints = currFirstStep.points
                // Index of the last point in each first step that lies within 20 m of the split
                // point, or 0 when none does; the step's cost is prorated from there.
                var tmpCurStartIndex = 0
                for (detP in currFirstStepPoints) {
                    if (Geodesy.instance.distanceBetween(detP, intersectionPoint) < 20.0) {
                        tmpCurStartIndex = currFirstStepPoints.indexOf(detP)
                    }
                }
                var tmpDetStartIndex = 0
                for (curP in detourFirstStepPoints) {
                    if (Geodesy.instance.distanceBetween(curP, intersectionPoint) < 20.0) {
                        tmpDetStartIndex = detourFirstStepPoints.indexOf(curP)
                    }
                }

                val detBeforeIndex = tmpDetStartIndex
                // Prorates the first step by the share of points from the split onward, then adds
                // each later step. Example: duration 60 over 30 points with the split at 10 gives
                // 60*20/30 = 40.
                var currSumDuration2 = (currFirstStep.duration * (currFirstStepPoints.size - tmpCurStartIndex)) / currFirstStepPoints.size
                var detourSumDuration2 = (detourFirstStep.duration * (detourFirstStepPoints.size - tmpDetStartIndex)) / detourFirstStepPoints.size
                var detourSumDistance2 = (detourFirstStep.distance * (detourFirstStepPoints.size - tmpDetStartIndex)) / detourFirstStepPoints.size
                var currSumDistance2 = (currFirstStep.distance * (currFirstStepPoints.size - tmpCurStartIndex)) / currFirstStepPoints.size
                for (detStep in currentStepsStartingWith) {
                    // Skips the first step, which is already counted above.
                    if (currentStepsStartingWith.indexOf(detStep) != 0) {
                        currSumDuration2 += detStep.duration
                        currSumDistance2 += detStep.distance
                    }
                }

                for (detStep in detourStepsStartingWith) {
                    if (detourStepsStartingWith.indexOf(detStep) != 0) {
                        detourSumDuration2 += detStep.duration
                        detourSumDistance2 += detStep.distance
                    }
                }

                // The current first step's points, starting from the first one within 30 m of any
                // point of the detour's first step; unchanged when none is.
                var sameFirstStepPoints = currFirstStepPoints
                var detourFirstStepPoints2: MutableList<GeoPoint> = emptyList<GeoPoint>().toMutableList()
                for (detAllPoints in currFirstStep.points) {
                    if (isNearAny(detAllPoints, detourStepsStartingWith.first().points)) {
                        sameFirstStepPoints = sameFirstStepPoints.subList(currFirstStep.points.indexOf(detAllPoints), sameFirstStepPoints.size)
                        break
                    }
                }

                // Gathers detour points from detIndex on; steps 0 to 2 of the sublist are always
                // added when present, then gathering stops once more than 120 points are held.
                var index = 0
                while (index < detourStepsStartingWith.size) {
                    detourFirstStepPoints2.addAll(detourStepsStartingWith[index].points)
                    if (index <= 1 || detourFirstStepPoints2.size <= 120) {
                        index++
                    } else {
                        break
                    }
                }

                // Drops detour points before the first one near the shared current points, so the
                // walk below starts where the routes overlap.
                for (detAllPoints in detourFirstStepPoints2) {
                    if (isNearAny(detAllPoints, sameFirstStepPoints)) {
                        detourFirstStepPoints2 = detourFirstStepPoints2.subList(detourFirstStepPoints2.indexOf(detAllPoints), detourFirstStepPoints2.size)
                        break
                    }
                }

                // Point where the detour leaves the current route
                detourPoint2 = null
                var totalDistance = 0.0
                // Same walk as the first approach: each non-shared point after the first adds its
                // segment length until detourThreshold is passed, and the last such point becomes
                // detourPoint2. If every point is shared, detourPoint2 stays null.
                for (detPoint in detourFirstStepPoints2.indices) {
                    if (detourFirstStepPoints2.indexOf(detourFirstStepPoints2[detPoint]) != 0 && !isNearAny(detourFirstStepPoints2[detPoint], sameFirstStepPoints)) {
                        val currentDistance = Geodesy.instance.distanceBetween(detourFirstStepPoints2[detPoint], detourFirstStepPoints2[detourFirstStepPoints2.indexOf(detourFirstStepPoints2[detPoint]) - 1])
                        totalDistance += currentDistance
                        detourPoint2 = detourFirstStepPoints2[detPoint]
                        if (totalDistance > detourThreshold) {
                            break
                        }
                    }
                }

                result.distDiff = (currSumDistance2 - detourSumDistance2).toDouble()
                result.timeDiff = (currSumDuration2 - detourSumDuration2).toDouble()
                if (commonPointsPairs.isNotEmpty()) {
                    // Maneuvers from the split steps up to the first matched step on each route.
                    // Example: first pair (5,7) with detIndex 2 and currIndex 3 gives 3 and 4.
                    result.detourManeuvers = commonPointsPairs.first().first - detIndex
                    result.currentManeuvers = commonPointsPairs.first().second - currIndex
                    // The part of the detour's first step before the split, plus whole steps after
                    // detIndex up to but not including the first matched detour step. Example:
                    // distance 300 over 60 points with the split at 20 starts at 100.
                    var placeBeforeFutureManeuverDistance = detourFirstStep.distance*detBeforeIndex/detourFirstStepPoints.size
                    for (i2 in detIndex until detourSteps.size) {
                        if (i2 != commonPointsPairs.first().first) {
                            if (i2 != detIndex) {
                                placeBeforeFutureManeuverDistance += detourSteps[i2].distance
                            }
                        } else {
                            break
                        }
                    }
                    result.detourDistance = placeBeforeFutureManeuverDistance.toDouble()
                }
                result.detourPoint = detourPoint2
                logger.log("AlternativeRoadAn - resolvedCloud when not found - " + detourPoint2?.latitude + ", " + detourPoint2?.longitude)
            }
        }
        result.routeId = routeId
        // toDetour becomes the straight distance from location to the detour point, replacing the
        // walked sum; with no detour point it stays 0.
        if (result.detourPoint != null) {
            result.detourPoint?.also {
                toDetour = Geodesy.instance.distanceFromPoint(location, it)
            }
            result.toDetour = toDetour
        }
        return result
    }

    /**
     * True when any point lies within 30 m of detPoint; false for an empty list.
     */
    private fun isNearAny(detPoint: GeoPoint, detourPoints: List<GeoPoint>): Boolean {
        for (point in detourPoints) {
            if (Geodesy.instance.distanceBetween(detPoint, point) < 30.0) {
                return true
            }
        }
        return false
    }

    /**
     * Returns (detour index, current index) for every pair of steps with the same maneuver, so one
     * step can appear in several pairs. steps1 is the current route and steps2 the detour, and
     * pairs are already built in detour order.
     */
    private fun findCommonPoints(steps1: MutableList<RouteStep>, steps2: MutableList<RouteStep>): MutableList<Pair<Int, Int>> {
        val result = emptyList<Pair<Int, Int>>().toMutableList()
        for ((index2, step1) in steps2.withIndex()) {
            for ((index1, step2) in steps1.withIndex()) {
                if (step1.maneuver.isSameManeuver(step2.maneuver)) {
                    result.add(Pair(index2, index1))
                }
            }
        }
        if (result.size > 1) {
            val comparator: Comparator<Pair<Int, Int>> = IndexPairComparator()
            result.sortWith(comparator)
        }
        return result
    }

    /**
     * Marks routes whose detour point is over 40 km from the location as invalid; routes with no
     * detour point have toDetour 0 and are kept.
     */
    private fun dropDistantRoutes(allAlternativeRoads: MutableList<AlternativeRoute>): MutableList<AlternativeRoute> {
        for (route in allAlternativeRoads) {
            if (route.toDetour > 40000.0) {
                logger.log("AlternativeRoadAn - route ${route.routeId} is not valid - distTo greater than 40km")
                route.valid = false
            }
        }
        return allAlternativeRoads
    }

    /**
     * Switches to the first valid route, in list order, whose detourDistance is under 10 km and
     * that meets one of three tests. It saves over 300 duration units, or loses under 120 while
     * avoiding more than 3 maneuvers, or saves some time and over 2000 in distance.
     */
    private fun switchIfBetter(allAlternativeRoads: MutableList<AlternativeRoute>): Boolean {
        for (road in allAlternativeRoads) {
            if (!road.valid || !(road.detourDistance < 10000.0)) continue

            if (road.timeDiff > 300.0) {
                    logger.log("AlternativeRoadAn route changed - duration better, diff: ${road.timeDiff}")
                autoSwitchCallback.switchToRoute(road.routeId)
                return true
            }
            if (road.timeDiff > -120.0 && road.currentManeuvers - road.detourManeuvers > 3) {
                logger.log("AlternativeRoadAn route changed - duration smiliar, lessManuvers: ${road.currentManeuvers - road.detourManeuvers}")
                autoSwitchCallback.switchToRoute(road.routeId)
                return true
            }
            if (road.timeDiff > 0.0 && road.distDiff > 2000.0) {
                logger.log("AlternativeRoadAn route changed - duration minimal better, shorter distance ${road.distDiff}")
                autoSwitchCallback.switchToRoute(road.routeId)
                return true
            }
        }
        return false
    }

    /**
     * The 40 km filter and auto-switching apply only when useLocation is false, and a switch ends
     * the call before any listener is told. Otherwise invalid routes go to notValidListener, and
     * valid routes with a detour point go to resultCallback as samples.
     */
    fun calculateAlternatives(currentRoute: Route, otherRoutes: List<Route>, location: Location2, useLocation: Boolean, startIndex: Int = 0) {
        val allAlternativeRoads = emptyList<AlternativeRoute>().toMutableList()
        // Legs are flattened so that step indices run across the whole route.
        val currentRoutes = emptyList<RouteStep>().toMutableList()
        for (leg in currentRoute.legs) {
            currentRoutes.addAll(leg.steps)
        }

        for(roadInfo in otherRoutes) {
            val detourRoute = emptyList<RouteStep>().toMutableList()
            for (leg in roadInfo.legs) {
                detourRoute.addAll(leg.steps)
            }
            val result = buildAlternative(currentRoutes, detourRoute, roadInfo.routeId, location, useLocation, startIndex)
            allAlternativeRoads.add(result)

            logger.log("AlternativeRoadAn - detDist: ${result.detourDistance} detManuvers: ${result.detourManeuvers} currManuvers: ${result.currentManeuvers} toDetour: ${result.toDetour} timeDiff: ${result.timeDiff}")
        }

        if (!useLocation) {
            dropDistantRoutes(allAlternativeRoads)

            if (switchIfBetter(allAlternativeRoads)) {
                return
            }
        }

        notValidListener.onNotValidRoutes(allAlternativeRoads.filter { !it.valid })

        val valuePairsToSet = allAlternativeRoads.filter { it.detourPoint != null && it.valid }.map {
            PointSample(it.detourPoint!!, it.timeDiff, it.routeId)
        }

        // Groups samples by exact latitude and longitude and keeps each group's lowest timeDiff,
        // the earliest on ties. Example: 50 and -20 at one point keep -20.
        val groups = valuePairsToSet.groupBy { it.point.latitude to it.point.longitude }

        val pointSamplesToSet = emptyList<PointSample>().toMutableList()
        for (group in groups.values) {
            var point = group[0]
            var timeDiff = point.speedValue
            val sublist = group.subList(1, group.size)
            for (candidate in sublist) {
                if (timeDiff.compareTo(candidate.speedValue) > 0) {
                    timeDiff = candidate.speedValue
                    point = candidate
                }
            }
            pointSamplesToSet.add(point)
        }

        resultCallback?.onPointsUpdated(pointSamplesToSet)
    }

    /**
     * Sends an empty list so that listeners drop previously reported points.
     */
    fun clearResults() {
        resultCallback?.onPointsUpdated(mutableListOf())
    }
}
