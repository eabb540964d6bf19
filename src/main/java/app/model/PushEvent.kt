/*
 * Maps a code to a push event; fromCode returns UNKNOWN_PUSH_EVENT when the code, for example 5,
 * matches no entry.
 */
package app.model

enum class PushEvent(val code: Int) {
    UNKNOWN_PUSH_EVENT(0),
    SENT(1),
    RECEIVED(2),
    CLICKED(3),
    DELETED(4);

    companion object {
        fun fromCode(code: Int): PushEvent {
            for (status in values()) {
                if (status.code == code)
                    return status
            }
            return UNKNOWN_PUSH_EVENT
        }
    }
}
