package app.model2

/**
 * Asks the map to open navigation to the chosen destination.
 */
class OpenNavigateEvent
