/*
 * Snapshot passed to GuidanceListener.onGuidanceUpdate. GuidanceProcessor fills it positionally,
 * so each value follows argument order rather than the parameter's name.
 */
package app.guidance

import app.route2.ManeuverType
import lane.guidance.StepLanes

class GuidanceUpdate(
    val totalTime: Long,
    val totalDistance: Double,
    val remainingDistance: Double,
    val remainingTime: Long,
    val speed: Double,
    val arrivalDistance: Double,
    val currentGuide: ManeuverType,
    val nextGuide: ManeuverType?,
    val speedLimit: Int?,
    val streetRef: String,
    val streetName: String,
    val roadSign: StepLanes?
)
