/*
 * Holds four vehicle security flags and converts them to and from a FlagsMessage, whose
 * generically named booleans carry them in fixed pairs.
 */
package pl.lorletix.mobi.android.vwfs.services.network.newmessages.model.insurance

import app.messages2.FlagsMessage
import java.io.Serializable

data class SecurityEquipment(
        val hasImmobilizer: Boolean = false,
        val hasBlockade: Boolean = false,
        val hasAlarm: Boolean = false,
        val hasGpsSecurity: Boolean = false
) : Serializable {

    object Factory {
        /**
         * Each proto flag feeds one field: isEnabled to immobilizer, isVisible to blockade,
         * isLocked to alarm and isHidden to GPS security.
         */
        fun fromProto(item: FlagsMessage) = SecurityEquipment(
                hasImmobilizer = item.isEnabled,
                hasBlockade = item.isVisible,
                hasAlarm = item.isLocked,
                hasGpsSecurity = item.isHidden)

        /**
         * Writes the same pairing in reverse, so a round trip keeps every flag.
         */
        fun toProto(item: SecurityEquipment) = FlagsMessage().apply {
            isEnabled = item.hasImmobilizer
            isVisible = item.hasBlockade
            isLocked = item.hasAlarm
            isHidden = item.hasGpsSecurity
        }
    }
}
