package app.model3

/**
 * Posted when the route being driven changes.
 */
class RouteChangedEvent
