/*
 * Summary of one track segment: mutable samples, TripStats, distance, duration, count, label,
 * name.
 */
package model2

interface TrackSummary {
    val id: Int

    val items: MutableList<TrackSample>

    val stats: TripStats

    val distance: Float

    val duration: Float

    val count: Int

    val label: String

    val name: String
}
