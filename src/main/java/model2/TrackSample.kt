/*
 * Exposes a position, an active flag, int and boolean arrays and two integer counts.
 */
package model2

import pl.lorletix.libraries.events.model.ISimpleLocation as GeoPoint

interface TrackSample {
    val position: GeoPoint

    val isActive: Boolean

    val indices: IntArray

    val flags: BooleanArray

    val count: Int

    val size: Int
}
