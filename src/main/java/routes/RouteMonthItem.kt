/*
 * Wraps one drawable resource id in a data class compared by value.
 */
package routes

data class RouteMonthItem(val drawableResourceMonthItem: Int) {

}
