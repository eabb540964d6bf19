/*
 * Pairs each start-screen status with an integer code that fromCode maps back to the enum.
 */
package onboarding

enum class StartScreenStatus(val code : Int) {
    UNKNOWN_SCREEN_STATUS(0),
    SHOW_START_SCREEN(1),
    DO_NOT_SHOW_START_SCREEN(2);

    companion object {
        /**
         * Unmatched codes, such as 3, fall back to UNKNOWN_SCREEN_STATUS, whose own code is 0.
         */
        fun fromCode(code: Int): StartScreenStatus {
            for (current in StartScreenStatus.values()) {
                if (current.code == code)
                    return current
            }
            return UNKNOWN_SCREEN_STATUS
        }
    }
}
