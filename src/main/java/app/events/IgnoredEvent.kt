package app.events

/**
 * A bus event that the map's element controller takes and drops on purpose.
 */
class IgnoredEvent
