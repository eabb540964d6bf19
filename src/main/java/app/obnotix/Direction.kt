/*
 * Maps a bearing in degrees to the nearest of eight arrow symbols used in notification text.
 */
package app.obnotix

import kotlin.math.abs

enum class Direction(val degrees: Int, val symbol: String) {
    UP(0, " ↑ "),
    DOWN(180, " ↓ "),
    LEFT(270, "←"),
    RIGHT(90, "→"),
    UP_RIGHT(45, "↗"),
    UP_LEFT(315, "↖"),
    DOWN_RIGHT(135, "↘"),
    DOWN_LEFT(225, "↙");

    companion object {
        fun fromAngle(angle: Int): Direction {
            var lowestDiff = Int.MAX_VALUE
            var nearest: Direction = Direction.UP
            for (direction in Direction.values()) {
                // Measured around the circle, so 359 is 1 away from UP (0).
                val diff = abs(direction.degrees - angle) % 360
                // Any integer angle works, including negative ones and angles above 360. For
                // example, 100 is 10 from RIGHT and 35 from DOWN_RIGHT, so it gives RIGHT; 370
                // gives UP.
                val newDiff = minOf(diff, 360 - diff)
                if (lowestDiff > newDiff) {
                    lowestDiff = newDiff
                    nearest = direction
                }
            }

            return nearest
        }
    }
}
