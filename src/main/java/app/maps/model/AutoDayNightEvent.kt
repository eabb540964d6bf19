package app.maps.model

/**
 * Sticky event: enabled while an Android Auto session is running.
 */
class AutoDayNightEvent(val enabled: Boolean)
