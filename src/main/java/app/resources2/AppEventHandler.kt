package app.resources2

/**
 * The app event handler the Application registers in ServiceRegistry.
 */
class AppEventHandler
