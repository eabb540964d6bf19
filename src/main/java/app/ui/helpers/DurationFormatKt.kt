/*
 * Formats milliseconds as hours and minutes, omitting zero parts: 8,100,000 ms gives "2h 15min",
 * under a minute gives "".
 */
package app.ui.helpers

fun Long.formatMinutes(): String {
    val totalMinutes = this.toInt() / 60000
    val hours = totalMinutes / 60
    val minutes = totalMinutes % 60

    return listOfNotNull(
        if (hours > 0) "${hours}h" else null,
        if (minutes > 0) "${minutes}min" else null
    ).joinToString(" ")
}
