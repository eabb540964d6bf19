package model2

import pl.lorletix.libraries.events.model.ISimpleLocation as GeoPoint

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
