package app.route2

/**
 * A route leg with its steps, traffic segments and area POI data.
 *
 * @property duration   Duration of the leg.
 * @property distance   Total distance of the leg.
 * @property steps      Ordered list of steps within this leg.
 * @property traffic    List of traffic segments along this leg.
 * @property timestamp  Id of the route this update belongs to.
 */
class RouteLeg(
    val timestamp: Long,
    val duration: Long,
    val distance: Float,
    val steps: List<Distance2>,
    val traffic: List<TrafficSegment>,
    private val areaPoiData: List<AreaPoi>,
) {
    /** Builder for [RouteLeg]. */
    class Builder {
        /**
         * All six fields have no default, including both lists. Skipping any setter makes build
         * throw NullPointerException, so pass an empty list rather than omitting it.
         */
        private var timestamp: Long? = null
        private var duration: Long? = null
        private var distance: Float? = null
        private var steps: List<Distance2>? = null
        private var traffic: List<TrafficSegment>? = null
        private var areaPoiData: List<AreaPoi>? = null

        /**
         * This value ends up in a private property that RouteLeg does not expose.
         */
        fun areaPoiData(areaPoiData: List<AreaPoi>) = apply { this.areaPoiData = areaPoiData }
        fun distance(distance: Float) = apply { this.distance = distance }
        fun timestamp(timestamp: Long) = apply { this.timestamp = timestamp }
        fun duration(duration: Long) = apply { this.duration = duration }
        fun steps(steps: List<Distance2>) = apply { this.steps = steps }
        fun traffic(traffic: List<TrafficSegment>) = apply { this.traffic = traffic }

        fun build(): RouteLeg = RouteLeg(
            timestamp!!,
            duration!!,
            distance!!,
            steps!!,
            traffic!!,
            areaPoiData!!
        )
    }

}
