/*
 * Maps a code to a password-change outcome; fromCode returns the matching entry or
 * UNKNOWN_PASSWORD_STATUS, so an unexpected code such as 5 is not an error.
 */
package app.model

enum class PasswordStatus(val code: Int) {

    UNKNOWN_PASSWORD_STATUS(0),
    NEW_PASSWORD_OK(1),
    CODE_WRONG(2),
    PASSWORD_WRONG(3),
    OLD_PASSWORD_WRONG(4);

    companion object {
        fun fromCode(code: Int): PasswordStatus {
            for (status in values()) {
                if (status.code == code)
                    return status
            }
            return UNKNOWN_PASSWORD_STATUS
        }
    }
}
