/*
 * Holds an email and a nick, filled by Gson or built from a KeyValue message.
 */
package pl.lorletix.mobi.android.vwfs.services.network.newmessages.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import app.messages2.KeyValue
import util.StringUtils

data class AccountProfileInfo(
    @Expose @SerializedName("email") val email: String,
    @Expose @SerializedName("nick") val nick: String
) {
    /**
     * Fails only when StringUtils.isBlank reports both fields blank.
     */
    fun isValid() : Boolean {
        return !StringUtils.isBlank(email) || !StringUtils.isBlank(nick)
    }

    object Factory {
        fun fromProto(keyValue: KeyValue?): AccountProfileInfo {
            // key becomes email and value becomes nick; a null message or null field gives an
            // empty string.
            return AccountProfileInfo(keyValue?.key.orEmpty(), keyValue?.value.orEmpty())
        }
    }
}
