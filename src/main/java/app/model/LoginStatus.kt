/*
 * Maps login codes to statuses; codes 0 through 9 each have their own entry, and fromCode sends
 * every other value, such as 10, to UNKNOWN (999) rather than to UNKNOWN_LOGIN_STATUS.
 */
package app.model

enum class LoginStatus(val code: Int) {

    UNKNOWN_LOGIN_STATUS(0),
    LOGIN_OK(1),
    EMAIL_CONFIRMATION_REQUIRED(2),
    VEHICLE_REQUIRED(3),
    EMAIL_PASSWORD_WRONG(4),
    DEMO_EXPIRED(5),
    ACCOUNT_NOT_EXISTS(6),
    INMOBI_1_EXPIRED(7),
    INMOBI_1_ALREADY_REGISTERED(8),
    INVALID_LOGIN_LIMIT_REACHED(9),
    UNKNOWN(999);

    companion object {
        fun fromCode(code: Int): LoginStatus {
            for (status in values()) {
                if (status.code == code)
                    return status
            }
            return UNKNOWN
        }
    }
}
