/*
 * Maps a code to a vehicle deletion outcome; fromCode scans the entries and returns
 * UNKNOWN_DELETE_STATUS when none match, for example for 3.
 */
package app.model

enum class DeleteStatus(val code: Int) {

    UNKNOWN_DELETE_STATUS(0),
    VEHICLE_DELETED(1),
    VEHICLE_NOT_ADDED(2);

    companion object {
        fun fromCode(code: Int): DeleteStatus {
            for (status in values()) {
                if (status.code == code)
                    return status
            }
            return UNKNOWN_DELETE_STATUS
        }
    }
}
