/*
 * Converts an insurance address between a Serializable Kotlin model and the Profile message. The
 * zip code travels in name, the optional city and street in meta and stats, and the house and
 * apartment numbers in title and label.
 */
package pl.lorletix.mobi.android.vwfs.services.network.newmessages.model.insurance

import app.messages2.Profile
import java.io.Serializable

data class Address(
        val zipCode: String,
        val hogaCity: HogaCity? = null,
        val hogaStreet: HogaStreet? = null,
        val houseNumber: String? = null,
        val apartmentNumber: String? = null
) : Serializable {

    object Factory {
        /**
         * Null optional fields are never assigned, so those Profile fields keep whatever a new
         * Profile starts with.
         */
        fun toProto(item: Address): Profile {
            return Profile().apply {
                name = item.zipCode
                item.hogaCity?.let { meta = it.toProto() }
                item.hogaStreet?.let { stats = it.toProto() }
                item.houseNumber?.let { title = it }
                item.apartmentNumber?.let { label = it }
            }
        }

        /**
         * A null profile yields null. The meta and stats fields are converted back through their
         * own fromProto extensions.
         */
        fun fromProto(profile: Profile?): Address? {
            return profile?.let {
                Address(
                        it.name,
                        it.meta.fromProto(),
                        it.stats.fromProto(),
                        it.title,
                        it.label
                )
            }
        }
    }
}
