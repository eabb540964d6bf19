package map.waypoints.navigate

/**
 * The navigate panel, as its presenter sees it.
 */
interface NavigateView
