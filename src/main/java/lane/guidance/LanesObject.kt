/*
 * Holds a route step's start and end points, step id, destination name and per-lane markings.
 */
package lane.guidance

import pl.lorletix.libraries.events.model.ISimpleLocation as GeoPoint

data class LanesObject(
	val startPoint: GeoPoint,
	val endPoint: GeoPoint,
	val startPointStepId: Int,
	val outDestination: String,
	val lanes: List<Lane>
)
