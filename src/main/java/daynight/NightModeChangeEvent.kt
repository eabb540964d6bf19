package daynight

/**
 * Posted when day/night mode changes, so screens apply the new theme.
 */
class NightModeChangeEvent
