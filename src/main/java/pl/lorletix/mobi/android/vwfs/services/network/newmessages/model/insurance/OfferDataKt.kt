/*
 * Converts OfferData to and from Bundle2: headerPart carries calculationData, and the body,
 * footer, meta and stats parts carry make, modlevone, model and type.
 */
@file:JvmName("OfferDataKt")

package pl.lorletix.mobi.android.vwfs.services.network.newmessages.model.insurance

import app.messages2.Bundle2

internal fun Bundle2?.fromProto(): OfferData? {
    return this?.let {
        // Each part except headerPart is asserted non-null, so a missing one throws.
        OfferData(it.headerPart.fromProto(), it.bodyPart.fromProto()!!, it.footerPart.fromProto()!!, it.metaPart.fromProto()!!, it.statsPart.fromProto()!!)
    }
}

internal fun OfferData?.toProto(): Bundle2? {
    return this?.let {
        Bundle2().apply {
            headerPart = it.calculationData.toProto()
            bodyPart = it.etxMake.toProto()
            footerPart = it.etxModlevone.toProto()
            metaPart = it.etxModel.toProto()
            statsPart = it.etxType.toProto()
        }
    }
}
