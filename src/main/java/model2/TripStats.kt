/*
 * Exposes a start GeoPoint plus integer speed, distance, duration, count and id.
 */
package model2

import pl.lorletix.libraries.events.model.ISimpleLocation as GeoPoint

interface TripStats {
    val start: GeoPoint

    val speed: Int

    val distance: Int

    val duration: Int

    val count: Int

    val id: Int
}
