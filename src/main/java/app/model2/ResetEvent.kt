package app.model2

/**
 * The search was reset: the navigation status goes back to its reset state.
 */
class ResetEvent
