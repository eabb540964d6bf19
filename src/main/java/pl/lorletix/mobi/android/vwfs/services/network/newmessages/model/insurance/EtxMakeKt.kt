@file:JvmName("EtxMakeKt")

package pl.lorletix.mobi.android.vwfs.services.network.newmessages.model.insurance

import proto.EtxMakeProto

/**
 * A null make maps to null; displayName is carried in the proto's displayValue field.
 */
fun EtxMake?.toProto(): EtxMakeProto? =
    this?.let { make ->
        EtxMakeProto().apply {
            setId(make.id)
            setDisplayValue(make.displayName)
            setFromVwGroup(make.fromVwGroup)
        }
    }


fun EtxMakeProto?.fromProto(): EtxMake? = this?.let { EtxMake(it.id, it.displayValue, it.fromVwGroup) }
