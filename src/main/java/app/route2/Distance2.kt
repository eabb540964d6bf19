package app.route2

/**
 * An immutable distance value.
 *
 * @property meters  Distance value.
 *
 * Use [Builder] to construct instances fluently:
 * ```kotlin
 * val dist = Distance2.Builder().setMeters(500f).build()
 * ```
 */
class Distance2(val meters: Float) {

    /** Fluent builder for [Distance2]. */
    class Builder {
        /**
         * Stays null until setMeters is called. build then throws NullPointerException instead of
         * defaulting to zero.
         */
        private var meters: Float? = null

        fun setMeters(meters: Float) = apply { this.meters = meters }

        /**
         * @throws NullPointerException if [meters] was not set.
         */
        fun build(): Distance2 = Distance2(meters!!)
    }
}
