/*
 * Turns readings, some given in tenths, into display strings and into text, band, colour and
 * category resource ids. Each when picks the first matching branch, so a shared bound such as 80.0
 * goes to the higher temperature range. In the same way, values 0 to 10 get colorRangeLow before
 * the overlapping 1..35 branch is tried. Negative values fall through to a default: 0, outOfRange
 * or colorRangeDefault. categoryLabel chains categoryForValue with a lookup of the matching label
 * text.
 */
package app.ui.helpers

import android.content.Context
import android.content.res.ColorStateList
import androidx.core.content.ContextCompat
import app.resources2.AppColors
import app.resources2.LevelRes
import app.resources2.TextRes
import java.util.Locale

object ReadingFormatter {
    val instance = this

    /**
     * Format a value given in tenths (e.g., 235 -> 23.5)
     */
    fun formatTenths(deg10: Int): String {
        // Uses the device locale, so 235 becomes "23.5" or "23,5" depending on the decimal
        // separator.
        return String.format(Locale.getDefault(), "%.1f", deg10 / 10f)
    }

    fun formatTenthsFloat(deg10: Float): String {
        return String.format(Locale.getDefault(), "%.1f", deg10 / 10f)
    }

    /**
     * Text resource for the range the value falls into.
     */
    fun colorResForTemperature(deg10: Float): Int = when (deg10.toDouble()) {
        in 100.0..2147483647.0 -> TextRes.range100Plus
        in 80.0..100.0  -> TextRes.range80To99
        in 60.0..80.0  -> TextRes.range60To79
        in 50.0..60.0  -> TextRes.range50To59
        else -> TextRes.outOfRange
    }

    /**
     * Band resource for the range the value falls into.
     */
    fun bandResForTemperature(deg10: Float): Int = when (deg10.toDouble()) {
        in 66.0..2147483647.0 -> LevelRes.bandHigh
        in 36.0..66.0  -> LevelRes.bandMedium
        in 0.0..36.0   -> LevelRes.bandLow
        else -> 0
    }

    /**
     * Color by value
     */
    fun colorResForValue(value: Int): Int = when (value) {
        in 0..10  -> AppColors.colorRangeLow
        in 1..35  -> AppColors.colorRangeMid
        in 36..65 -> AppColors.colorRangeHigh
        in 66..Int.MAX_VALUE -> AppColors.colorRangeTop
        else -> AppColors.colorRangeDefault
    }

    /**
     * Resolves the colour resource chosen by colorResForValue into a state list; the result is
     * nullable per ContextCompat's signature.
     */
    fun colorStateForValue(context: Context, value: Int): ColorStateList? =
        ContextCompat.getColorStateList(context, colorResForValue(value))

    /**
     * Bounds are inclusive: 35 is low, 36 medium, 66 high, and anything negative maps to 0.
     */
    fun categoryForValue(value: Int): Int = when (value) {
        in 0..35   -> LevelRes.cupLow
        in 36..65  -> LevelRes.cupMedium
        in 66..Int.MAX_VALUE -> LevelRes.cupHigh
        else -> 0
    }

    /**
     * For example, 50 maps to cupMedium, then to cupMediumText, which is inserted into the
     * cupColorLabel format string.
     */
    fun categoryLabel(context: Context, value: Int): String {
        val catRes = categoryForValue(value)
        val baseRes = when(catRes) {
            LevelRes.cupLow -> TextRes.cupLowText
            LevelRes.cupMedium ->  TextRes.cupMediumText
            LevelRes.cupHigh ->  TextRes.cupHighText
            else -> 0
        }
        // A zero id means no category matched, so an empty string is returned instead of calling
        // getString with 0.
        return if (baseRes != 0) {
            context.getString(TextRes.cupColorLabel, context.getString(baseRes))
        } else {
            ""
        }
    }
}
