/*
 * Maps EtxType to Sample2 and back, with id as timestamp, displayName as label, sortOrder as count
 * and etxModelId as offset. A null receiver gives null.
 */
@file:JvmName("EtxTypeKt")

package pl.lorletix.mobi.android.vwfs.services.network.newmessages.model.insurance

import app.messages2.Sample2

fun EtxType?.toProto(): Sample2? =
    this?.let { type ->
        Sample2().apply {
            setTimestamp(type.id)
            setLabel(type.displayName)
            setCount(type.sortOrder)
            setOffset(type.etxModelId)
        }
    }


fun Sample2?.fromProto(): EtxType? = this?.let {
    EtxType(
        it.timestamp,
        it.label,
        it.count,
        it.offset
    )
}
