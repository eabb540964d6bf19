/*
 * Aggregates summaries, items, routes, points, indices, payload and totals; the item, route and
 * point lists are mutable.
 */
package model2

interface TrackData {
    val segments: List<TrackSummary>

    val items: MutableList<ItemInfo>

    val routes: MutableList<RouteInfo>

    val points: MutableList<PointInfo>

    val indices: IntArray

    val payload: ByteArray

    val distance: Float

    val duration: Float

    val timestamp: Long

    /**
     * Only rating is nullable, so readers must handle its absence.
     */
    val rating: Float?
}
