/*
 * Formats a signed count of seconds as a Polish phrase saying how much shorter or longer something
 * took. formatTimeDelta truncates the number to whole seconds. It switches to whole minutes at 60
 * or more, then asks minuteLabel or secondLabel for the plural form. Both of those reduce a count
 * of 10 or more to its last digit before picking the form.
 */
package duration

import kotlin.math.abs

fun Number.minuteLabel(): String {
    val value = toLong()

    // Only the last digit picks the form: 23 becomes 3, giving "minuty", and 12 becomes 2, also
    // "minuty", while negatives pass through unchanged and fall to "minut".
    return if (value >= 10) minuteLabelFor(value - (value / 10 * 10))
    else minuteLabelFor(value)
}

// The language check is fixed to "pl", so the Polish labels are always used.
private fun minuteLabelFor(value: Long) = if ("pl" == "pl") {
    when {
        value == 1L -> "minutę"
        value in 2..4 -> "minuty"
        else -> "minut"
    }
} else {
    if (value == 1L) "minute" else "minutes"
}

fun Number.secondLabel(): String {
    val value = toLong()

    return if (value >= 10) secondLabelFor(value - (value / 10 * 10))
    else secondLabelFor(value)
}

private fun secondLabelFor(second: Long): String = if ("pl" == "pl") {
    when {
        second == 1L -> "sekundę"
        second in 2..4 -> "sekundy"
        else -> "sekund"
    }
} else {
    if (second == 1L) "second" else "seconds"
}

fun Number.formatTimeDelta(): String {
    return when (this) {
        is Double, is Int, is Long, is Float -> {
            val secondsDiff =
                    toLong()

            val seconds = abs(secondsDiff)

            val shorter = if ("pl" == "pl") "krócej" else "faster"
            val longer = if ("pl" == "pl") "dłużej" else "longer"

            // Zero and positive differences count as shorter; for example -90 gives 90 seconds,
            // which becomes 1 minute, so the result is "1 minutę dłużej".
            val adj = if (secondsDiff >= 0) shorter else longer

            return if (seconds >= 60) {
                // Integer division drops the leftover seconds, so 119 reports as 1 minute.
                val minutes = seconds / 60

                "$minutes ${minutes.minuteLabel()} $adj"
            } else "$seconds ${seconds.secondLabel()} $adj"
        }
        else -> ""
    }
}
