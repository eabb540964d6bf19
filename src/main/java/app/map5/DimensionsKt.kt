/*
 * Converts a dp count to pixels using integer arithmetic, which truncates any fraction.
 */
package app.map5

import android.content.Context

fun Int.dpToPx(context: Context): Int {
	return this * context.resources.displayMetrics.densityDpi / 160
}
