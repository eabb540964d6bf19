package app.update

/**
 * Posted when the server reports a newer application version; carries the server's message.
 */
class UpdateAvailableEvent(val generator: String?)
