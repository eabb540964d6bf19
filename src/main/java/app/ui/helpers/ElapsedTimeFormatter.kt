package app.ui.helpers

/**
 * Minutes always appear: 7_200_000 ms gives "2h 0min", under a minute gives "0min".
 */
object ElapsedTimeFormatter {

    /**
     * Format duration in milliseconds into a human-readable string.
     * Example outputs:
     * - "45min"
     * - "2h 15min"
     */
    fun formatDuration(milliseconds: Long): String {
        val totalMinutes = milliseconds / 1000 / 60
        val hours = totalMinutes / 60
        val minutes = totalMinutes % 60

        return if (hours > 0) {
            "${hours}h ${minutes}min"
        } else {
            "${minutes}min"
        }
    }
}
