/*
 * Adds a success and error callback, each given the log path, to the LogSource contract.
 */
package app.log2;

import app.logs.LogSource;

public interface LogReporter extends LogSource {
	interface ReportCallback {
		void onSuccess(String logPath);

		void onError(String logPath);
	}
}
