package app.config

/**
 * The error handler the Application registers in ServiceRegistry.
 */
class DefaultErrorHandler
