/*
 * Converts Agreement to and from TaggedEntry, pairing id with timestamp, title with name, text
 * with title and required with isEnabled. The two functions mirror each other field for field.
 */
@file:JvmName("AgreementKt")

package pl.lorletix.mobi.android.vwfs.services.network.newmessages.model.insurance

import app.messages2.TaggedEntry

fun TaggedEntry.fromProto(): Agreement {
    return Agreement(
            timestamp,
            name,
            title,
            isEnabled
    )
}

fun Agreement.toProto(): TaggedEntry {
    return TaggedEntry().also {
        it.timestamp = id
        it.name = title
        it.title = text
        it.isEnabled = required
    }
}
