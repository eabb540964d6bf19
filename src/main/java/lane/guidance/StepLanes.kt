/*
 * Groups a step's classified lane actions with its distance, its destination text and an optional
 * RoadShield.
 */
package lane.guidance

import app.route2.RoadShield

class StepLanes(
	private val lanes: List<LaneAction>,
	private val distance: Double,
	private val destination: String,
	private val info: RoadShield?
)
