/*
 * Maps a code to a Duration whose code equals its number of years for the known entries; fromCode
 * returns UNKNOWN_DURATION for anything else, such as 4.
 */
package app.model

import java.io.Serializable

enum class Duration(val code: Int) : Serializable {
    UNKNOWN_DURATION(0),
    ONE_YEAR(1),
    TWO_YEARS(2),
    THREE_YEARS(3);

    companion object {
        fun fromCode(code: Int): Duration {
            for (status in values()) {
                if (status.code == code)
                    return status
            }
            return UNKNOWN_DURATION
        }
    }
}
