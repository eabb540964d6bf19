/*
 * Maps a code to the outcome of saving a push event; fromCode falls back to
 * UNKNOWN_PUSH_EVENT_STATUS for any code other than 0, 1 or 2.
 */
package app.model

enum class PushEventStatus(val code: Int) {

    UNKNOWN_PUSH_EVENT_STATUS(0),
    PUSH_EVENT_SAVED(1),
    PUSH_NOT_FOUND(2);

    companion object {
        fun fromCode(code: Int): PushEventStatus {
            for (status in values()) {
                if (status.code == code)
                    return status
            }
            return UNKNOWN_PUSH_EVENT_STATUS
        }
    }
}
