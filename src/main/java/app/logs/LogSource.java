/*
 * Contract for anything that supplies a list of log file paths.
 */
package app.logs;

import java.util.List;

public interface LogSource {
    List<String> collectLogFiles();
}
