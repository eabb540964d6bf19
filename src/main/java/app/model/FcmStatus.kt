/*
 * Maps a code to an FCM update outcome; fromCode scans each entry and returns UNKNOWN_FCM_STATUS
 * for any code without a match, such as 3.
 */
package app.model

enum class FcmStatus(val code: Int) {

    UNKNOWN_FCM_STATUS(0),
    FCM_UPDATED(1),
    FCM_INCORRECT(2);

    companion object {
        fun fromCode(code: Int): FcmStatus {
            for (status in values()) {
                if (status.code == code)
                    return status
            }
            return UNKNOWN_FCM_STATUS
        }
    }
}
