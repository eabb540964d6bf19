/*
 * Holds a person's names, pesel and optional driving-licence data, and converts it to and from
 * Header3 by reusing its fields: title, description and url for the names and pesel, isCompressed
 * for the flag, and size for the date.
 */
package pl.lorletix.mobi.android.vwfs.services.network.newmessages.model.insurance

import java.io.Serializable

import app.messages2.Header3

data class NaturalPersonData(
    val firstName: String,
    val lastName: String,
    val pesel: String,
    val drivingLicenseDate: Long? = null,
    val hasDrivineLicense: Boolean?
) : Serializable {
    object Factory {
        fun fromProto(data: Header3?): NaturalPersonData? {
            return data?.let {
                NaturalPersonData(
                            firstName = it.title,
                            lastName = it.description,
                            pesel = it.url,
                            drivingLicenseDate = if(it.hasSize()) it.size else null,
                            hasDrivineLicense = it.isCompressed
                        )

            }
        }

        fun toProto(item: NaturalPersonData): Header3 {
            return Header3().apply {
                title = item.firstName
                description = item.lastName
                url = item.pesel
                item.hasDrivineLicense?.let {
                    isCompressed = it
                }
                val drivingLicenseDate = item.drivingLicenseDate
                // The date is written only with a true flag, and with a false or null flag it is
                // dropped.
                if(item.hasDrivineLicense == true && drivingLicenseDate != null) {
                    size = drivingLicenseDate
                }
            }
        }
    }
}
