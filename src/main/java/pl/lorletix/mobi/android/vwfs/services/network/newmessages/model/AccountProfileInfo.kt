package pl.lorletix.mobi.android.vwfs.services.network.newmessages.model

import c6.a_2
import c6.c_2
import app.messages2.KeyValue
import util.StringUtils

data class AccountProfileInfo(
    @a_2 @c_2("email") val email: String,
    @a_2 @c_2("nick") val nick: String
) {
    /**
     * Valid when at least one of email or nick is non-blank.
     */
    fun isValid() : Boolean {
        return !StringUtils.isBlank(email) || !StringUtils.isBlank(nick)
    }

    object Factory {
        /**
         * A null keyValue gives both fields empty, which isValid then rejects.
         */
        fun fromProto(keyValue: KeyValue?): AccountProfileInfo {
            return AccountProfileInfo(keyValue?.key.orEmpty(), keyValue?.value.orEmpty())
        }
    }
}
