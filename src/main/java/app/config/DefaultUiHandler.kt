package app.config

/**
 * The UI handler the Application registers in ServiceRegistry.
 */
class DefaultUiHandler
