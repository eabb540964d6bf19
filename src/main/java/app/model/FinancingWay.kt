/*
 * Serializable financing options keyed by integer code; fromCode maps any unmatched code, such as
 * 9, to UNKNOWN_FINANCING_WAY.
 */
package app.model

import java.io.Serializable

enum class FinancingWay(val code: Int) : Serializable {
    UNKNOWN_FINANCING_WAY(0),
    CASH(1),
    VWB_CREDIT_(2),
    VWL_LEASING(3),
    FOREIGN_CREDIT(4),
    FOREIGN_LEASING(5);

    companion object {
        /**
         * Linear scan over the six constants; a code matching none, or a negative one, yields
         * UNKNOWN_FINANCING_WAY instead of null.
         */
        fun fromCode(code: Int): FinancingWay = values().firstOrNull { it.code == code } ?: UNKNOWN_FINANCING_WAY
    }
}
