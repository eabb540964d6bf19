@file:JvmName("EtxModelKt")

package pl.lorletix.mobi.android.vwfs.services.network.newmessages.model.insurance

import proto.EtxModelProto

/**
 * Null in gives null out; displayName travels as displayValue, and all other fields map one to one
 * by name.
 */
fun EtxModel?.toProto(): EtxModelProto? =
    this?.let { model ->
        EtxModelProto().apply {
            setId(model.id)
            setDisplayValue(model.displayName)
            setProductionStartYear(model.productionStartYear)
            setProductionEndYear(model.productionEndYear)
            setEtxModlevone(model.etxModlevone)
        }
    }


fun EtxModelProto?.fromProto(): EtxModel? = this?.let {
    EtxModel(
        it.id,
        it.displayValue,
        it.productionStartYear,
        it.productionEndYear,
        it.etxModlevone
    )
}
