package app.ui.helpers

import app.resources2.MainApplication
import app.resources2.PluralRes
import time.Clock

object RelativeTimeFormatter {

    /**
     * Zwraca sformatowany czas względny (w minutach lub godzinach).
     *
     * Wyświetla tylko jeśli różnica mieści się w zakresie 0–4 godzin.
     * Jeśli poza zakresem → zwraca null.
     */
    fun formatElapsed(epochMillis: Long): String? {
        // Integer division drops the sub-second remainder.
        val validityAgeSeconds = (Clock.now() - epochMillis) / 1000L

        // walidacja zakresu (0h–4h)
        if (validityAgeSeconds < 0 || validityAgeSeconds > 4 * 60 * 60)
            // Future timestamps and anything older than 14_400 seconds give null; exactly four
            // hours still formats.
            return null

        val minutes = (validityAgeSeconds / 60).toInt()

        // Exactly 60 minutes stays in minutes; 61 to 240 minutes show truncated whole hours, so
        // 119 gives 1 hour.
        return if (minutes > 60) {
            val hours = minutes / 60
            // The count is passed twice: to pick the plural form and as the format argument.
            MainApplication.getAppContext().resources.getQuantityString(
                PluralRes.hours,
                hours,
                hours
            )
        } else {
            MainApplication.getAppContext().resources.getQuantityString(
                PluralRes.minutes,
                minutes,
                minutes
            )
        }
    }
}
