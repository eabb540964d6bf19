package app.account

/**
 * The account handler the Application registers in ServiceRegistry.
 */
class AccountHandler
