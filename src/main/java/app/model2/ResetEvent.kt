package app.model2

/**
 * Clears the destination search and its chosen places.
 */
class ResetEvent
