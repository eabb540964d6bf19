/*
 * Lists the route event kinds, each holding a private lowercase event name.
 */
package app.routing2

enum class RouteEventType(private val eventName: String) {
    NEW_ROUTE("new_route"),
    UPDATE_ROUTE("update_route"),
    OFF_ROUTE("off_route")
}
