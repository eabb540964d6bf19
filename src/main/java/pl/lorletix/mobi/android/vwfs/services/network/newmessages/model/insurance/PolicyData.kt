/*
 * Bundles optional offer, cession, contact and insurer data into one Serializable value.
 */
package pl.lorletix.mobi.android.vwfs.services.network.newmessages.model.insurance

import java.io.Serializable

data class PolicyData(
        val offerData: OfferData?,
        val cession: Cession?,
        val contactData: ContactData?,
        val insurerData: SubjectData?
) : Serializable
