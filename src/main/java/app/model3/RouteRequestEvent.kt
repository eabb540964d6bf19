package app.model3

/**
 * Asks the current-route service to send its route request at once.
 */
class RouteRequestEvent
