package app.model3

/**
 * Posted when the current route is dropped.
 */
class RouteResetEvent
