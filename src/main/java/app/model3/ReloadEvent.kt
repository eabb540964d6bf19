package app.model3

/**
 * Asks the home screen's data to load again.
 */
class ReloadEvent
