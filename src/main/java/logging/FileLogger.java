/*
 * Log sink that appends each entry to one or more log files through LogManager, writing key/value
 * entries as "key = value"; for example, logBoolean("sco", true) writes "sco = true".
 */
package logging;

import app.logger.LogManager;

public class FileLogger implements LogSink {

	private String[] fileNames;
	
	public FileLogger(String... fileNames) {
		// With no names given, entries go to the single default file rather than to no file.
		if(fileNames.length == 0) {
			this.fileNames = new String[1];
			this.fileNames[0] = "yeti-log.txt";
		} else {
			this.fileNames = fileNames;
		}
	}
	
	@Override
	public void log2(String message) {
		LogManager.logToFiles(message, fileNames);
	}

	@Override
	public void logString(String key, String value) {
		LogManager.logToFiles(key + " = " + value, fileNames);
	}

	@Override
	public void logInt(String key, int value) {
		LogManager.logToFiles(key + " = " + value, fileNames);
	}

	@Override
	public void logBoolean(String key, boolean value) {
		LogManager.logToFiles(key + " = " + value, fileNames);
	}

	@Override
	public void logLong(String key, long value) {
		LogManager.logToFiles(key + " = " + value, fileNames);
	}

}
