package model2

import pl.lorletix.libraries.events.model.ISimpleLocation as GeoPoint

interface RouteInfo {
    /**
     * The segments list and its entries may be null; id is never null.
     */
    fun getSegments(): List<IntervalList?>?

    fun getStart(): GeoPoint?

    fun getEnd(): GeoPoint?

    fun getId(): Int

    fun getName(): String?
}
