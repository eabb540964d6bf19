/*
 * Log sink that forwards every entry to app.logger.AppLogger's debug log and formats key/value
 * entries as one line; for example, logInt("count", 3) becomes "Key: count - 3".
 */
package logging;

public class AppLogger implements LogSink {
	
	@Override
	public void log2(String message) {
		app.logger.AppLogger.logDebug(message);
	}

	@Override
	public void logString(String key, String value) {
		app.logger.AppLogger.logDebug(String.format("Key: %s - %s", key, value));
	}

	@Override
	public void logInt(String key, int value) {
		app.logger.AppLogger.logDebug(String.format("Key: %s - %s", key, value));
	}

	@Override
	public void logBoolean(String key, boolean value) {
		app.logger.AppLogger.logDebug(String.format("Key: %s - %s", key, value));
	}

	@Override
	public void logLong(String key, long value) {
		app.logger.AppLogger.logDebug(String.format("Key: %s - %s", key, value));
	}
}
