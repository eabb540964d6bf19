/*
 * Drops messages below a minimum level and passes the rest to the subclass's write method.
 */
package app.log

abstract class Logger(
        private var level: LogLevel
) {
    abstract fun write(lvl: LogLevel, msg: String)

    /**
     * Compares by enum order: with level INFO, debug is dropped while info and error pass; with
     * NONE, all three are dropped.
     */
    private fun isEnabled(lvl: LogLevel): Boolean = level <= lvl

    private fun log(lvl: LogLevel, msg: String) {
        if (isEnabled(lvl))
            write(lvl, msg)
    }

    fun debug(msg: String) {
        log(LogLevel.DEBUG, msg)
    }

    fun error(msg: String) {
        log(LogLevel.ERROR, msg)
    }

    fun info(msg: String) {
        log(LogLevel.INFO, msg)
    }

    fun isLoggable(lvl: LogLevel) : Boolean =
            level <= lvl
}
