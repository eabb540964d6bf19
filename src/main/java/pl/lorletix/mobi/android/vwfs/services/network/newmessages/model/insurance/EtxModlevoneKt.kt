/*
 * Copies EtxModlevone into Event2 and back: id goes to timestamp, displayName to name, and
 * etxMakeId to duration. fromProto reads the same three fields, and null stays null.
 */
@file:JvmName("EtxModlevoneKt")

package pl.lorletix.mobi.android.vwfs.services.network.newmessages.model.insurance

import app.messages2.Event2

fun EtxModlevone?.toProto(): Event2? =
    this?.let { modlevone ->
        Event2().apply {
            setTimestamp(modlevone.id)
            setName(modlevone.displayName)
            setDuration(modlevone.etxMakeId)
        }
    }


fun Event2?.fromProto(): EtxModlevone? = this?.let {
    EtxModlevone(
        it.timestamp,
        it.name,
        it.duration
    )
}
