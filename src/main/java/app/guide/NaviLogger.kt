/*
 * Routes geo Logger calls: plain messages go to the given TaggedLogger, while errors and info go
 * to AppLogger debug output prefixed with NaviManager.
 */
package app.guide

import app.logger.AppLogger
import app.logging.TaggedLogger
import geo.Logger

class NaviLogger(private val logger: TaggedLogger): Logger {
    override fun log(msg: String) {
        logger.log2(msg)
    }

    override fun logError(ex: Exception) {
        AppLogger.logDebug("NaviManager e -" + ex.message)
    }

    override fun logInfo(msg: String) {
        AppLogger.logDebug("NaviManager - $msg")
    }
}
