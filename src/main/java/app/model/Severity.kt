/*
 * Four-level severity scale keyed by integer code; fromCode maps unmatched codes to NONE.
 */
package app.model

enum class Severity(val code: Int) {
    NONE(0),
    LOW(1),
    HIGH(2),
    FATAL(3);

    companion object {
        fun fromCode(code: Int): Severity = values().firstOrNull { it.code == code } ?: NONE
    }
}
