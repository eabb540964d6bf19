/*
 * Carries start, end and used timestamps, filled from a Counters message.
 */
package pl.lorletix.mobi.android.vwfs.services.network.newmessages.model

data class ActivationInfo(val startTimestamp: Long, val endTimestamp: Long, val usedTimestamp: Long)
