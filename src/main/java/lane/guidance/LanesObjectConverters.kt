/*
 * Copies a RouteInfo's endpoints, id and name into a LanesObject and converts each segment with
 * toLane.
 */
package lane.guidance

import model2.RouteInfo

fun RouteInfo.toLanesObject(): LanesObject =
	LanesObject(
		startPoint = start,
		endPoint = end,
		startPointStepId = id,
		outDestination = name,
		lanes = segments.map { it.toLane() }
	)
