package app.route2

import navigation2.NavigationDispatchConfig
import u8.k0
import u8.p
import u8.q0
import u8.t0
import u8.u
import u8.v

class RoadShield(
    private val name: String,
    private val color: ShieldColor,
) {

    enum class ShieldColor {
        RED, YELLOW
    }

    companion object {
        fun normalizeSymbol(string: String): String? {
            val result = string
                .k0("[", "")
                .q0("]", "")
                .t0()
                .toString()
            return if (result.p()) null
            else result
        }

        fun parseRoadShield(highway: String?): RoadShield? {
            // Null input, or input for which p holds, yields no shield.
            if (highway == null || highway.p()) return null

            // RED whenever either v check against A or S passes, whatever the digit count.
            val color = if (highway.v("A", true)) {
                ShieldColor.RED
            } else if (highway.v("S", true)) {
                ShieldColor.RED
            } else {
                // Otherwise the colour follows the digit count: zero to two is RED, three is
                // YELLOW, e.g. 123 gives YELLOW.
                when (highway.count { it.isDigit() }) {
                    2, 1, 0 -> ShieldColor.RED
                    3 -> ShieldColor.YELLOW
                    else -> {
                        // Four or more digits throw when NavigationDispatchConfig is enabled and
                        // otherwise give no shield.
                        if (NavigationDispatchConfig.isEnabled()) {
                            throw java.lang.IllegalStateException("Illegal road symbol: $highway")
                        }
                        return null
                    }
                }
            }
            return RoadShield(highway, color)
        }

        /**
         * First is the normalized symbol, possibly null. Second is u applied with that symbol in
         * brackets, then t0.
         */
        fun splitRoadShield(string: String): Pair<String?, String> {
            val normalisedSymbol = normalizeSymbol(string)
            val symbolSecondary =
                string.u("[$normalisedSymbol]", "", false)
                    .t0()
                    .toString()
            return normalisedSymbol to symbolSecondary
        }
    }
}
