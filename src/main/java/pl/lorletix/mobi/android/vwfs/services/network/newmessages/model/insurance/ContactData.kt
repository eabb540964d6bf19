/*
 * Converts contact details to and from UserProfile. Both directions return null for null input and
 * use the same field pairing. The email address travels in the message's country field and the
 * company name in its email field, so changing either side alone breaks the round trip.
 */
package pl.lorletix.mobi.android.vwfs.services.network.newmessages.model.insurance

import app.messages2.UserProfile
import java.io.Serializable

data class ContactData(
    val phoneNumber: String,
    val emailAddress: String,
    val firstName: String? = null,
    val lastName: String? = null,
    val companyName: String? = null,
    val address: Address? = null
) : Serializable {

    object Factory {

       fun fromProto(userProfile: UserProfile?): ContactData? {
           return userProfile?.let {
               ContactData(
                   phoneNumber = it.phone,
                   emailAddress = it.country,
                   firstName = it.firstName,
                   lastName = it.lastName,
                   companyName = it.email,
                   address = Address.Factory.fromProto(it.address)
               )
           }
       }

        /**
         * Phone and email address are always written, while the name, company and address fields
         * are set only when present, so otherwise the message keeps its defaults.
         */
        fun toProto(data: ContactData?): UserProfile? {
            return data?.let {
                UserProfile().also {
                    it.phone = data.phoneNumber
                    it.country = data.emailAddress
                    if (data.companyName != null) it.email = data.companyName
                    if (data.firstName != null) it.firstName = data.firstName
                    if (data.lastName != null) it.lastName = data.lastName
                    if (data.address != null) it.address = Address.Factory.toProto(data.address)
                }
            }
        }
    }
}
