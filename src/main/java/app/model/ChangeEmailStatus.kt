/*
 * Maps integer codes to outcomes of an email change; fromCode returns the entry whose code matches
 * and UNKNOWN_CHANGE_EMAIL_STATUS for anything else, such as a negative code or 5 and above.
 */
package app.model

enum class ChangeEmailStatus(val code: Int) {

    UNKNOWN_CHANGE_EMAIL_STATUS(0),
    CHANGE_OK(1),
    NEW_EMAIL_INCORRECT(2),
    NEW_EMAIL_ALREADY_EXISTS(3),
    PASSWORD_INCORRECT(4);

    companion object {
        fun fromCode(code: Int): ChangeEmailStatus {
            for (status in values()) {
                if (status.code == code)
                    return status
            }
            return UNKNOWN_CHANGE_EMAIL_STATUS
        }
    }
}
