package app.model3

/**
 * The route was dropped; the map clears what it shows of it.
 */
class RouteResetEvent
