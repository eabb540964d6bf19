package app.model2

/**
 * Posted when the map screen is closed.
 */
class MapCloseEvent
