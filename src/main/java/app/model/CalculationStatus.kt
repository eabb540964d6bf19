/*
 * Turns an integer code into a CalculationStatus; fromCode checks each entry's code in turn and
 * falls back to UNKNOWN_CALCULATION_STATUS, so -1 or 3 never throw.
 */
package app.model

enum class CalculationStatus(val code: Int) {
    UNKNOWN_CALCULATION_STATUS(0),
    CALCULATION_OK(1),
    CALCULATION_FAILED(2);

    companion object {
        fun fromCode(code: Int): CalculationStatus {
            for (status in values()) {
                if (status.code == code)
                    return status
            }
            return UNKNOWN_CALCULATION_STATUS
        }
    }
}
