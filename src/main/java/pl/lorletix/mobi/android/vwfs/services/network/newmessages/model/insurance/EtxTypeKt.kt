@file:JvmName("EtxTypeKt")

package pl.lorletix.mobi.android.vwfs.services.network.newmessages.model.insurance

import proto.EtxTypeProto

/**
 * Null yields null; displayName maps to displayValue, while sortOrder and etxModelId pass through
 * as is.
 */
fun EtxType?.toProto(): EtxTypeProto? =
    this?.let { type ->
        EtxTypeProto().apply {
            setId(type.id)
            setDisplayValue(type.displayName)
            setSortOrder(type.sortOrder)
            setEtxModelId(type.etxModelId)
        }
    }


fun EtxTypeProto?.fromProto(): EtxType? = this?.let {
    EtxType(
        it.id,
        it.displayValue,
        it.sortOrder,
        it.etxModelId
    )
}
