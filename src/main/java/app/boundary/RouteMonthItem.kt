/*
 * Immutable value wrapping one resource id, compared and hashed by it.
 */
package app.boundary

data class RouteMonthItem(
    val resId: Int,
)
