/*
 * Turns TrackData records into the app's route model and picks a marker spot for each alternative
 * route. convertRoutes decodes each record's payload bytes as a precision-6 polyline and cuts the
 * points into RouteSteps at each segment's count. It then groups the steps into Legs at the
 * record's indices and attaches traffic, lane objects and pois. convertRoute builds a lighter
 * RouteLeg from a record without decoding its points. findAlternatives takes finished Routes and
 * strips the longest prefix and suffix of steps that each route shares with another route. It
 * returns the midpoint of what remains.
 */
package app.geo2

import pl.lorletix.libraries.events.model.ISimpleLocation as GeoPoint
import geo.Logger
import app.route2.create
import app.route2.Distance2
import app.route2.Intersection
import app.route2.Leg
import app.route2.Maneuver2
import app.route2.Route
import app.route2.RouteLeg
import app.route2.RouteStep
import app.route2.TrafficSegment
import app.util.bytesToString
import lane.guidance.toLanesObject
import model2.TrackData
import model2.TrackSample
import model2.TrackSummary

object RouteConverter {

    /**
     * Marker for one route: score is the route's duration and timestamp carries the value
     * findAlternatives reads from routeId; both anchors default to DEFAULT, and findAlternatives
     * does not change them.
     */
    class AlternativeCloud(
        val score: Float,
        val suggestedPosition: GeoPoint,
        val timestamp: Long,
        var anchorDefault: CloudPlacer.CloudPosition = CloudPlacer.CloudPosition.DEFAULT,
        private var anchorRotated: CloudPlacer.CloudPosition = CloudPlacer.CloudPosition.DEFAULT
    )

    /**
     * Builds one step from the decoded points between this segment's start index and the next
     * segment's start index, both inclusive, so neighbouring steps share their boundary point;
     * counts 0 and 5 over 12 points give steps over points 0..5 and 5..11, and a count beyond the
     * list throws IndexOutOfBoundsException.
     */
    private fun createStep(
        originalPoints: List<GeoPoint>,
        thisSegment: TrackSummary,
        nextSegment: TrackSummary?
    ): RouteStep {
        val fromIndex = thisSegment.count
        val toIndex = if (nextSegment != null) nextSegment.count else originalPoints.size - 1

        val geoms = ArrayList<GeoPoint>()
        for (index in fromIndex..toIndex) {
            geoms.add(originalPoints[index])
        }

        val intersections = ArrayList<Intersection>()
        for (i in thisSegment.items) {
            intersections.add(convertIntersection(i))
        }

        /**
         * Re-encodes the slice at precision 6, the same precision convertRoutes decodes with.
         */
        return RouteStep(
            thisSegment.id,
            geoms,
            createStepDetails(nextSegment, geoms),
            thisSegment.distance,
            thisSegment.duration,
            PolylineCodec.encode(geoms, 6),
            intersections
        )
    }

    /**
     * Builds a Leg from the segments and steps at positions from through to, inclusive; sumOf has
     * no Float overload, so distances and durations are summed as Double and narrowed back.
     */
    private fun createSegment(
        segments: List<TrackSummary>,
        steps: MutableList<RouteStep>,
        from: Int,
        to: Int
    ): Leg {
        return Leg.LegBuilder().setDistance(
            segments.subList(from, to + 1).sumOf { it.distance.toDouble() }.toFloat()
        ).setDuration(
            segments.subList(from, to + 1).sumOf { it.duration.toDouble() }.toFloat()
        ).setSteps(
            steps.subList(from, to + 1)
        ).build()
    }

    private fun convertIntersection(yanIntersection: TrackSample): Intersection {
        return Intersection(
            yanIntersection.position,
            yanIntersection.indices,
            yanIntersection.flags,
            yanIntersection.count,
            yanIntersection.size,
            yanIntersection.isActive
        )
    }

    /**
     * Describes the maneuver at the end of a step, taken from the next segment's stats, name and
     * label.
     */
    private fun createStepDetails(nextSegment: TrackSummary?, geoms: ArrayList<GeoPoint>): Maneuver2 {
        // The last step has no next segment, so a placeholder with zero bearings and exit and -1
        // modifier and turn code is placed at the step's final point; an empty geoms list throws
        // here.
        if (nextSegment == null) {
            return Maneuver2.ManeuverBuilder()
                .setBearingAfter(0)
                .setBearingBefore(0)
                .setExitNumber(0)
                .setLocation(geoms[geoms.size - 1])
                .setModifier(-1)
                .setTurnCode(-1)
                .build()
        }
        val yanStep = nextSegment.stats
        return Maneuver2.ManeuverBuilder()
            .setBearingAfter(yanStep.count)
            .setBearingBefore(yanStep.id)
            .setExitNumber(yanStep.distance)
            .setLocation(yanStep.start)
            .setModifier(yanStep.speed)
            .setTurnCode(yanStep.duration)
            .setStreetName(nextSegment.name)
            .setStreetRef(nextSegment.label)
            .build()
    }

    /**
     * Creates one RouteStep per segment, in segment order, pairing each with its successor; the
     * last segment gets null, so its step runs to the final decoded point.
     */
    private fun buildSteps(yanRoute: TrackData, points: List<GeoPoint>): MutableList<RouteStep> {
        val result = ArrayList<RouteStep>()
        val segments = yanRoute.segments
        for (segment in segments) {
            val nextSegment: TrackSummary? =
                if (segments.indexOf(segment) != segments.size - 1)
                    segments[segments.indexOf(segment) + 1]
                else
                    null

            val step = createStep(points, segment, nextSegment)

            // A step with an empty geometry aborts the whole conversion with a plain Exception
            // rather than being dropped.
            if (step.geometry == "") {
                throw Exception("Step doesn't have geometry")
            }
            result.add(step)
        }
        return result
    }

    /**
     * Builds a RouteLeg summary from one record: traffic from its points, one Distance2 per
     * segment, and pois built against the raw payload string, which is never decoded here.
     */
    fun convertRoute(route: TrackData): RouteLeg {
        val traffic = ArrayList<TrafficSegment>()
        for (t in route.points) {
            // TrafficSegment receives the point's y, z and x in that order, the same mapping
            // convertRoutes uses.
            traffic.add(TrafficSegment(t.y, t.z, t.x))
        }
        val dist = ArrayList<Distance2>()
        for (s in route.segments) {
            dist.add(Distance2.Builder().setMeters(s.distance).build())
        }
        val polyline = route.payload.bytesToString()
        val pois = route.items.map { poi ->
            poi.create(traffic, polyline)
        }
        return RouteLeg.Builder()
            .timestamp(route.timestamp)
            .duration(route.duration.toLong())
            .distance(route.distance)
            .traffic(traffic)
            .areaPoiData(pois)
            .steps(dist)
            .build()
    }

    /**
     * Produces one Route per record, in input order; a record that fails the geometry check, or
     * whose counts or indices fall outside the lists, stops the whole call with an exception.
     */
    fun convertRoutes(yanRoutes: List<TrackData>): MutableList<Route> {
        val routes = ArrayList<Route>()
        for (yanRoute in yanRoutes) {
            val geometry = yanRoute.payload.bytesToString()
            val points = PolylineCodec.decode(geometry, 6)
            val segments = ArrayList<Leg>()
            val steps = buildSteps(yanRoute, points)

            // Each entry of indices is the last step of a leg, inclusive. The first leg starts at
            // step 0 and later legs start at the previous entry, so indices [2, 5] give legs over
            // steps 0..2 and 2..5, with step 2 counted in both.
            for (j in yanRoute.indices.indices) {
                segments.add(
                    if (j == 0)
                        createSegment(yanRoute.segments, steps, 0, yanRoute.indices[j])
                    else
                        createSegment(yanRoute.segments, steps, yanRoute.indices[j - 1], yanRoute.indices[j])
                )
            }

            val traffic = ArrayList<TrafficSegment>()
            for (t in yanRoute.points) {
                traffic.add(TrafficSegment(t.y, t.z, t.x))
            }

            val lanesObjects = yanRoute.routes.map { laneObject ->
                laneObject.toLanesObject()
            }

            val distanceMeters = yanRoute.distance
            val duration = yanRoute.duration
            val timestamp = yanRoute.timestamp

            // The same undecoded geometry string and traffic list are handed to every poi
            // conversion.
            val pois = yanRoute.items.map { poi ->
                poi.create(traffic, geometry)
            }

            routes.add(
                Route(
                    timestamp,
                    distance = distanceMeters,
                    duration = duration,
                    geometry,
                    segments,
                    traffic,
                    pois,
                    lanesObjects,
                    elevation = yanRoute.rating
                )
            )
        }
        return routes
    }

    /**
     * One route's first-leg steps with its totals; findAlternatives narrows the steps but keeps
     * distance, duration and startTime unchanged.
     */
    class StepGroup(
        val steps: List<RouteStep>,
        val distance: Float,
        val duration: Float,
        val startTime: Long
    )

    /**
     * Returns one AlternativeCloud per input route, in order, each placed at the middle point of
     * the steps that set that route apart from the others.
     */
    fun findAlternatives(routes: List<Route>, logger: Logger?): MutableList<AlternativeCloud> {
        val groups = ArrayList<StepGroup>()

        // Convert each route into "step groups"
        for (route in routes) {
            val steps = ArrayList<RouteStep>()
            // Only the first leg's steps are compared; a route with no legs contributes an empty
            // list.
            route.legs.firstOrNull()?.let { steps.addAll(it.steps) }
            groups.add(
                StepGroup(steps, route.distance, route.duration, route.routeId)
            )
        }

        // Filter common prefix indices
        val prefixGroups = ArrayList<StepGroup>()
        for (group in groups) {
            var resultRange = 0
            // StepGroup does not override equals, so remove drops exactly this group, by identity.
            val otherGroups = ArrayList<StepGroup>(groups).apply { remove(group) }

            val firstGroup = group.steps
            // Each other group is dropped at its first mismatch, so the loop stops at the longest
            // prefix this group shares with any other route. A [s1,s2,s3,s4] against B [s1,s2,s5]
            // stops at index 2 and keeps [s3,s4]. With a single route the loop stops at 0. If
            // another route matches the whole list, resultRange ends at the last index.
            for (index in firstGroup.indices) {
                resultRange = index
                otherGroups.removeAll(FirstIndexFilter(index, group))
                if (otherGroups.isEmpty()) {
                    logger?.log("AlternativeCloudPos routeIndex ${groups.indexOf(group)} " +
                            "resultFromStart: $resultRange")
                    break
                }
            }
            prefixGroups.add(
                StepGroup(
                    group.steps.subList(resultRange, group.steps.size),
                    group.distance,
                    group.duration,
                    group.startTime
                )
            )
        }

        // Filter common suffix indices
        val suffixGroups = ArrayList<StepGroup>()
        for (group in prefixGroups) {
            var resultRange = 0
            val otherGroups = ArrayList<StepGroup>(prefixGroups).apply { remove(group) }

            val firstGroup = group.steps
            for (index in firstGroup.indices) {
                resultRange = index
                // The same scan runs from the back over the prefix-trimmed lists, so resultRange
                // is the longest shared suffix and subList keeps the steps before it. If B were
                // [s1,s2,s5,s4], prefix trimming gives [s3,s4] and [s5,s4], and this scan stops at
                // 1, leaving A with [s3].
                otherGroups.removeAll(LastIndexFilter(index, group))
                if (otherGroups.isEmpty()) {
                    logger?.log("AlternativeCloudPos routeIndex ${prefixGroups.indexOf(group)} " +
                            "resultFromEnd: ${group.steps.size - resultRange}")
                    break
                }
            }
            suffixGroups.add(
                StepGroup(
                    group.steps.subList(0, group.steps.size - resultRange),
                    group.distance,
                    group.duration,
                    group.startTime
                )
            )
        }

        // Convert step groups into alternatives
        return suffixGroups.map { stepGroup ->
            val points = ArrayList<GeoPoint>()
            stepGroup.steps.forEach { points.addAll(it.points) }
            // Picks the upper middle point of the concatenated step points, index 2 for both 4 and
            // 5 points; a group left without points throws IndexOutOfBoundsException.
            val suggestedPosition = points[points.size / 2]

            AlternativeCloud(
                score = stepGroup.duration,
                suggestedPosition = suggestedPosition,
                timestamp = stepGroup.startTime
            )
        }.toMutableList()
    }

    private class FirstIndexFilter(private val index: Int, private val group: StepGroup) : Function1<StepGroup, Boolean> {
        override operator fun invoke(stepGroup: StepGroup): Boolean {
            // Returns true, marking the other group for removal, when it has no step at index or
            // its step there differs from this group's by RouteStep's equals.
            return !(index < stepGroup.steps.size && group.steps[index] == stepGroup.steps[index])
        }
    }

    private class LastIndexFilter(private val index: Int, private val group: StepGroup) : Function1<StepGroup, Boolean> {
        override operator fun invoke(routes: StepGroup): Boolean {
            // Runs the same test on reversed copies, so index counts back from the last step; each
            // call reverses both lists anew.
            return !(index < routes.steps.size && group.steps.reversed()[index] == routes.steps.reversed()[index])
        }
    }
}
