package app.net

/**
 * Posted when a request got its response, so the server is reachable again.
 */
class ReconnectEvent
