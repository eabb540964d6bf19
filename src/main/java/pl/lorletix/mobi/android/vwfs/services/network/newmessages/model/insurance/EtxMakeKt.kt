/*
 * Converts between EtxMake and Body2 field by field. Both directions pass null through, so a null
 * input yields null, not an empty object.
 */
@file:JvmName("EtxMakeKt")

package pl.lorletix.mobi.android.vwfs.services.network.newmessages.model.insurance

import app.messages2.Body2

fun EtxMake?.toProto(): Body2? =
    this?.let { make ->
        Body2().apply {
            setId(make.id)
            setDisplayValue(make.displayName)
            setFromVwGroup(make.fromVwGroup)
        }
    }


fun Body2?.fromProto(): EtxMake? = this?.let { EtxMake(it.id, it.displayValue, it.fromVwGroup) }
