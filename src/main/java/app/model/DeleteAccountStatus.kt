/*
 * Maps a code to a delete-account outcome; only 1 matches ACCOUNT_BLOCKED, and every other code, 0
 * included, yields UNKNOWN_DELETE_ACCOUNT_STATUS.
 */
package app.model

enum class DeleteAccountStatus(val code: Int) {

    UNKNOWN_DELETE_ACCOUNT_STATUS(0),
    ACCOUNT_BLOCKED(1);

    companion object {
        fun fromCode(code: Int): DeleteAccountStatus {
            for (status in values()) {
                if (status.code == code)
                    return status
            }
            return UNKNOWN_DELETE_ACCOUNT_STATUS
        }
    }
}
