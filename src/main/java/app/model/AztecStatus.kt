/*
 * Turns an integer code into an AztecStatus by scanning every entry; any unmatched code, such as
 * 5, gives UNKNOWN_AZTEC_STATUS.
 */
package app.model

enum class AztecStatus(val code: Int) {
    UNKNOWN_AZTEC_STATUS(0),
    AZTEC_OK(1),
    DIFFERENT_CAR(2);

    companion object {
        fun fromCode(code: Int): AztecStatus {
            for (status in values()) {
                if (status.code == code)
                    return status
            }
            return UNKNOWN_AZTEC_STATUS
        }
    }
}
