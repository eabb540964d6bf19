package app.model2

/**
 * Asks the map to open the navigate panel for the chosen route.
 */
class OpenNavigateEvent
