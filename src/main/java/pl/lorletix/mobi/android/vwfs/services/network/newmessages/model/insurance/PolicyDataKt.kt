/*
 * Converts PolicyData to and from Batch2: summary holds the offer, details the cession, extras the
 * contact data and footer the insurer data.
 */
@file:JvmName("PolicyDataKt")

package pl.lorletix.mobi.android.vwfs.services.network.newmessages.model.insurance

import app.messages2.Batch2

fun Batch2.fromProto() = PolicyData(
        offerData = summary.fromProto(),
        cession = details.fromProto(),
        contactData = ContactData.Factory.fromProto(extras),
        insurerData = SubjectData.Factory.fromProto(footer)
)

fun PolicyData.toProto(): Batch2 {
    return Batch2().apply {
        summary = offerData.toProto()
        // A null cession leaves details null.
        details = cession?.toProto()
        extras = ContactData.Factory.toProto(contactData)
        footer = SubjectData.Factory.toProto(insurerData)
    }
}
