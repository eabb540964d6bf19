/*
 * Records five ways a vehicle may be used and converts them to and from a BoolFlags message, which
 * stores each usage in one generically named flag.
 */
package pl.lorletix.mobi.android.vwfs.services.network.newmessages.model.insurance

import app.messages2.BoolFlags
import java.io.Serializable

data class WayOfUsage(
        val usedAsTaxi: Boolean = false,
        val shortTermRenting: Boolean = false,
        val transportOfPersons: Boolean = false,
        val drivingCourse: Boolean = false,
        val courierService: Boolean = false
) : Serializable {

    object Factory {
        /**
         * Mapping: active is taxi, pinned is short-term renting, muted is transport of persons,
         * hidden is driving course and starred is courier service.
         */
        fun fromProto(item: BoolFlags) = WayOfUsage(
                usedAsTaxi = item.active,
                shortTermRenting = item.pinned,
                transportOfPersons = item.muted,
                drivingCourse = item.hidden,
                courierService = item.starred)

        /**
         * Sets the same five flags in a different order than fromProto reads them. Each assignment
         * stands alone, so the order has no effect.
         */
        fun toProto(item: WayOfUsage) = BoolFlags().apply {
            starred = item.courierService
            hidden = item.drivingCourse
            pinned = item.shortTermRenting
            muted = item.transportOfPersons
            active = item.usedAsTaxi
        }
    }
}
