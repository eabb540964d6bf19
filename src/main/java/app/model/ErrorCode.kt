/*
 * Maps a code to an error kind; the fallback is UNKNOWN (999), not UNKNOWN_ERROR, so fromCode(0)
 * gives UNKNOWN_ERROR while fromCode(7) gives UNKNOWN.
 */
package app.model

enum class ErrorCode(val code: Int) {

    UNKNOWN_ERROR(0),
    SERVER_ERROR(1),
    TOKEN_EXPIRED(2),
    FORBIDDEN(3),
    MAINTENANCE_WORK(4),
    UNKNOWN(999);

    companion object {
        fun fromCode(code: Int): ErrorCode {
            for (status in values()) {
                if (status.code == code)
                    return status
            }
            return UNKNOWN
        }
    }
}
