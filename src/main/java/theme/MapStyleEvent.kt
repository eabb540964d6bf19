package theme

/**
 * The map style setting changed.
 */
class MapStyleEvent
