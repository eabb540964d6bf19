package app.config

/**
 * The navigator the Application registers in ServiceRegistry.
 */
class DefaultNavigator
