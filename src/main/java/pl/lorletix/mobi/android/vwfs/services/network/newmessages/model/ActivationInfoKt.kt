/*
 * Maps Counters first, second and third to start, end and used timestamps.
 */
@file:JvmName("ActivationInfoKt")

package pl.lorletix.mobi.android.vwfs.services.network.newmessages.model

import app.messages2.Counters

fun Counters.fromProto(): ActivationInfo {
    return ActivationInfo(first, second, third)
}
