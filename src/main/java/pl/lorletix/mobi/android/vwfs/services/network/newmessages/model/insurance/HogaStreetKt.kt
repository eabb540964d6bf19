/*
 * Maps HogaStreet to and from EventRecord: id travels in startTime, displayName in label and
 * cityId in endTime, and a null input on either side yields null.
 */
@file:JvmName("HogaStreetKt")

package pl.lorletix.mobi.android.vwfs.services.network.newmessages.model.insurance

import app.messages2.EventRecord

internal fun EventRecord?.fromProto(): HogaStreet? {
    return this?.let {
        HogaStreet(
                id = it.startTime,
                displayName = it.label,
                cityId = it.endTime
        )
    }
}

internal fun HogaStreet?.toProto(): EventRecord? {
    return this?.let {
        EventRecord().apply {
            startTime = it.id
            label = it.displayName
            endTime = it.cityId
        }
    }
}
