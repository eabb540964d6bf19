package app.route2

import pl.lorletix.libraries.events.model.ISimpleLocation as GeoPoint

/**
 * A single route step.
 *
 * @property index       Position of the step.
 * @property points      Geographic points of the step geometry.
 * @property maneuver    Maneuver metadata for this step.
 * @property distance    Length of this step.
 * @property duration    Duration of this step; can be updated.
 * @property geometry    Geometry string of the step.
 * @property intersections Intersections along the step.
 */
class RouteStep(
    val index: Int,
    val points: List<GeoPoint>,
    val maneuver: Maneuver2,
    val distance: Float,
    var duration: Float,
    val geometry: String,
    val intersections: List<Intersection>,
) {
    /**
     * Two steps are considered equal when they share the same geometry string.
     */
    override fun equals(other: Any?): Boolean {
        // Equality ignores every field except geometry, so two steps with different index,
        // duration or maneuver still count as equal when their geometry strings match.
        if (other !is RouteStep) return false
        return geometry == other.geometry
    }

    /**
     * Hashes only the geometry to stay consistent with equals, so equal steps always share a hash
     * bucket.
     */
    override fun hashCode(): Int = geometry.hashCode()
}
