/*
 * Maps EtxModel to TimedSample and back. The id is stored as timestampMillis, displayName as
 * label, the start and end years as kind and size, and etxModlevone as durationMillis. Null
 * converts to null in both directions.
 */
@file:JvmName("EtxModelKt")

package pl.lorletix.mobi.android.vwfs.services.network.newmessages.model.insurance

import app.messages2.TimedSample

fun EtxModel?.toProto(): TimedSample? =
    this?.let { model ->
        TimedSample().apply {
            setTimestampMillis(model.id)
            setLabel(model.displayName)
            setKind(model.productionStartYear)
            setSize(model.productionEndYear)
            setDurationMillis(model.etxModlevone)
        }
    }


fun TimedSample?.fromProto(): EtxModel? = this?.let {
    EtxModel(
        it.timestampMillis,
        it.label,
        it.kind,
        it.size,
        it.durationMillis
    )
}
