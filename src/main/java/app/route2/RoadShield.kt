package app.route2

import navigation2.NavigationDispatchConfig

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
                .replace("[", "")
                .replace("]", "")
                .trim()
            return if (result.isBlank()) null
            else result
        }

        fun parseRoadShield(highway: String?): RoadShield? {
            // Null input, or blank input, yields no shield.
            if (highway == null || highway.isBlank()) return null

            // RED whenever either startsWith check against A or S passes, whatever the digit count.
            val color = if (highway.startsWith("A", true)) {
                ShieldColor.RED
            } else if (highway.startsWith("S", true)) {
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
                        if (NavigationDispatchConfig.enabled) {
                            throw java.lang.IllegalStateException("Illegal road symbol: $highway")
                        }
                        return null
                    }
                }
            }
            return RoadShield(highway, color)
        }

        /**
         * First is the normalized symbol, possibly null. Second is replace applied with that symbol in
         * brackets, then trim.
         */
        fun splitRoadShield(string: String): Pair<String?, String> {
            val normalisedSymbol = normalizeSymbol(string)
            val symbolSecondary =
                string.replace("[$normalisedSymbol]", "", false)
                    .trim()
            return normalisedSymbol to symbolSecondary
        }
    }
}
