package geo

/**
 * Log output of the navigation engine; an implementation overrides the levels it keeps (debug and
 * info fall back to log, which drops the message unless overridden).
 */
interface Logger {
    fun log(msg: String) {}

    fun logDebug(msg: String) = log(msg)

    fun logInfo(msg: String) = log(msg)

    fun logError(ex: Exception) = log(ex.toString())

    fun debug(msg: String) = logDebug(msg)

    fun info(msg: String) = logInfo(msg)

    fun error(ex: Exception) = logError(ex)
}
