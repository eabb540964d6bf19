package model2

import pl.lorletix.libraries.events.model.ISimpleLocation as GeoPoint

interface TrackSample {
    /**
     * Position, indices and flags may be null and must be checked before use.
     */
    fun getPosition(): GeoPoint?

    fun isActive(): Boolean

    fun getIndices(): IntArray?

    fun getFlags(): BooleanArray?

    fun getCount(): Int

    fun getSize(): Int
}
