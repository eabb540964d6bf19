package daynight

/**
 * Posted when the day/night theme changes; DayNightWrapper passes it on to its activity.
 */
class NightModeChangeEvent
