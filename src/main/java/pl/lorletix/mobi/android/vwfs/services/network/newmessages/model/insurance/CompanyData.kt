/*
 * Converts company details to and from TagEntry, where key holds the company name, value the regon
 * and label the optional owner PKD.
 */
package pl.lorletix.mobi.android.vwfs.services.network.newmessages.model.insurance

import app.messages2.TagEntry
import java.io.Serializable

data class CompanyData(
    val companyName: String,
    val regon: String,
    val ownerPkd: String? = null
) : Serializable {

    object Factory {

        fun fromProto(tagEntry: TagEntry?): CompanyData? {
            return tagEntry?.let {
                CompanyData(
                    companyName = it.key,
                    regon = it.value,
                    ownerPkd = it.label
                )
            }
        }

        fun toProto(item: CompanyData): TagEntry {
            return TagEntry().also {
                it.key = item.companyName
                it.value = item.regon
                // The label is left unset when ownerPkd is null, so the message keeps its default.
                if (item.ownerPkd != null) it.label = item.ownerPkd
            }
        }
    }
}
