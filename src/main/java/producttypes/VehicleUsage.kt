/*
 * Declared vehicle uses, each with a numeric id and a title string resource.
 */
package producttypes

import app.resources2.R

enum class VehicleUsage(val id: Int, val titleRes: Int) {

    TAXI(1, R.string.usage_taxi),
    SHORT_TERM_RENT(2, R.string.usage_short_term_rent),
    TRANSPORT_PPL(3, R.string.usage_transport_people),
    DRIVING_COURSE(4, R.string.usage_driving_course),
    COURIER_SERVICES(5, R.string.usage_courier_services);

    companion object {
        /**
         * Scans entries in declaration order; ids outside 1 to 5 return null, and fromId(2) gives
         * SHORT_TERM_RENT.
         */
        fun fromId(id: Int): VehicleUsage? {
            for (type in values()) {
                if (type.id == id) return type
            }
            return null
        }
    }

}
