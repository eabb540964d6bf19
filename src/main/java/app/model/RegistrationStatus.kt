/*
 * Maps registration codes to statuses; codes 0 to 10 have entries, and fromCode returns UNKNOWN
 * (999), not UNKNOWN_REGISTRATION_STATUS, for everything else, so 11 and 0 land on different
 * entries.
 */
package app.model

enum class RegistrationStatus(val code: Int) {

    UNKNOWN_REGISTRATION_STATUS(0),
    REGISTRATION_OK(1),
    EMAIL_ALREADY_EXISTS(2),
    EMAIL_WRONG(3),
    INCORRECT_PASSWORD(4),
    EMAIL_REQUIRED(5),
    DEMO_ALREADY_USED(6),
    INVALID_FB_TOKEN(7),
    WRONG_PHONE_NUMBER(8),
    STATEMENTS_REQUIRED(9),
    ALREADY_REGISTERED(10),
    UNKNOWN(999);

    companion object {
        fun fromCode(code: Int): RegistrationStatus {
            for (status in values()) {
                if (status.code == code)
                    return status
            }
            return UNKNOWN
        }
    }
}
