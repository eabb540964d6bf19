/*
 * Map marker that carries a geocode description. The description is set through the Builder and is
 * mixed into the hash code.
 */
package app.layers

import pl.lorletix.mobi.android.vwfs.services.geocode.GeocodeDescription

class GeocodeElement(builder: Builder) : MapMarker(builder) {
    /**
     * Throws NullPointerException at construction if withDescription was never called on the
     * builder.
     */
    private val description: GeocodeDescription = builder.description!!

    override fun equals(other: Any?): Boolean {
        return super.equals(other)
    }

    override fun hashCode(): Int {
        // Combines the parent hash with the description hash using the usual multiplier of 31.
        return 31 * super.hashCode() + description.hashCode()
    }


    class Builder: MapMarkerBuilder<Builder>() {
        var description: GeocodeDescription? = null
            private set

        fun build() = GeocodeElement(this)

        fun withDescription(geocodeDescription: GeocodeDescription): Builder {
            description = geocodeDescription
            return this
        }
    }

}
