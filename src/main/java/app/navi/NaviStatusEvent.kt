package app.navi

/**
 * The navigation status code (the NaviStatusManager states).
 */
class NaviStatusEvent(val status: Int)
