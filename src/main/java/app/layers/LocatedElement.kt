/*
 * Map marker holding a duration in milliseconds and a position, both copied from its Builder at
 * construction.
 */
package app.layers

import pl.lorletix.mobi.android.vwfs.services.network.model.Coordinates

class LocatedElement(builder: Builder) : MapMarker(builder) {
    val durationMillis: Long = builder.durationMillis
    private val position: Coordinates = builder.position

    class Builder : MapMarkerBuilder<Builder>() {
        val durationMillis: Long = 0
        val position: Coordinates = Coordinates()

        fun build(): LocatedElement {
            return LocatedElement(this)
        }
    }

}
