package app.state

/**
 * Posted when the app goes to or comes back from the background.
 */
class AppStateEvent(inBackground: Boolean) {
    val inForeground = !inBackground
}
