package navigation

/**
 * The navigation state code (the NaviStatusManager states).
 */
class NavigationStateEvent(val state: Int)
