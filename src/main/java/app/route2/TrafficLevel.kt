/*
 * Traffic levels looked up by ordinal; fromIndex throws for out-of-range indexes.
 */
package app.route2

enum class TrafficLevel {
    UNKNOWN,
    LOW,
    MODERATE,
    HEAVY,
    SEVERE;

    companion object {
        fun fromIndex(index: Int) = values()[index]
    }
}
