@file:JvmName("HogaCityKt")

package pl.lorletix.mobi.android.vwfs.services.network.newmessages.model.insurance

import proto.HogaCityProto

/**
 * Null gives null; displayName goes to displayValue, and postCode keeps its name.
 */
fun HogaCity?.toProto(): HogaCityProto? =
    this?.let { city ->
        HogaCityProto().apply {
            setId(city.id)
            setPostCode(city.postCode)
            setDisplayValue(city.displayName)
        }
    }


fun HogaCityProto?.fromProto(): HogaCity? = this?.let {
    HogaCity(
        it.id,
        it.postCode,
        it.displayValue)
}
