package app.net

/**
 * Posted after a request got through to a server, so network status listeners know the link is up.
 */
class ReconnectEvent
