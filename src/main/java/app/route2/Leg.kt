/*
 * A route leg holding distance, duration and steps, created only through LegBuilder. build throws
 * a NullPointerException if any of the three setters was not called first. duration stays mutable
 * so that Route.updateRoute can replace it with the sum of the new step durations.
 */
package app.route2

class Leg private constructor(
    val distance: Float,
    var duration: Float,
    val steps: List<RouteStep>
) {
    class LegBuilder {
        private var distance: Float? = null
        private var duration: Float? = null
        private var steps: List<RouteStep>? = null
        fun build(): Leg {
            return Leg(
                distance = distance!!,
                duration = duration!!,
                steps = steps!!
            )
        }

        fun setDistance(distance: Float): LegBuilder {
            this.distance = distance
            return this
        }

        fun setDuration(duration: Float): LegBuilder {
            this.duration = duration
            return this
        }

        fun setSteps(steps: List<RouteStep>): LegBuilder {
            this.steps = steps
            return this
        }
    }

    override fun toString(): String {
        return "Leg(distance=$distance, " +
                "duration=$duration, " +
                "steps=${steps.size})"
    }
}
