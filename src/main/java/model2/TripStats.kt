package model2

import geo.GeoPoint

interface TripStats {
    /**
     * Only start may be null; the numeric stats are plain Ints.
     */
    fun getStart(): GeoPoint?

    fun getSpeed(): Int

    fun getDistance(): Int

    fun getDuration(): Int

    fun getCount(): Int

    fun getId(): Int
}
