/*
 * Maps a code to a sending outcome; unmatched codes such as 3 give UNKNOWN (999), while 0 gives
 * UNKNOWN_SENDING_STATUS.
 */
package app.model

enum class SendingStatus(val code: Int) {

    UNKNOWN_SENDING_STATUS(0),
    SENDING_OK(1),
    EMAIL_INCORRECT(2),
    UNKNOWN(999);

    companion object {
        fun fromCode(code: Int): SendingStatus {
            for (status in values()) {
                if (status.code == code)
                    return status
            }
            return UNKNOWN
        }
    }
}
