@file:JvmName("EtxModlevoneKt")

package pl.lorletix.mobi.android.vwfs.services.network.newmessages.model.insurance

import proto.EtxModlevoneProto

/**
 * Null maps to null; displayName is stored in the proto's displayValue field.
 */
fun EtxModlevone?.toProto(): EtxModlevoneProto? =
    this?.let { modlevone ->
        EtxModlevoneProto().apply {
            setId(modlevone.id)
            setDisplayValue(modlevone.displayName)
            setEtxMakeId(modlevone.etxMakeId)
        }
    }


/**
 * Inverse of toProto; null stays null.
 */
fun EtxModlevoneProto?.fromProto(): EtxModlevone? = this?.let {
    EtxModlevone(
        it.id,
        it.displayValue,
        it.etxMakeId
    )
}
