/*
 * Logging contract: free-text messages plus typed key/value entries.
 */
package logging;

public interface LogSink {
	void log2(String message);
	void logString(String key, String value);
	void logInt(String key, int value);
	void logBoolean(String key, boolean value);
	void logLong(String key, long value);
}
