/*
 * Converts HogaCity to EventStamp by putting id in timestamp, postCode in host and displayName in
 * region, and fromProto reverses this. Null input returns null.
 */
@file:JvmName("HogaCityKt")

package pl.lorletix.mobi.android.vwfs.services.network.newmessages.model.insurance

import app.messages2.EventStamp

fun HogaCity?.toProto(): EventStamp? =
    this?.let { city ->
        EventStamp().apply {
            setTimestamp(city.id)
            setHost(city.postCode)
            setRegion(city.displayName)
        }
    }


fun EventStamp?.fromProto(): HogaCity? = this?.let {
    HogaCity(
        it.timestamp,
        it.host,
        it.region)
}
