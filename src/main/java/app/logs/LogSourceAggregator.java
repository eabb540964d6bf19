/*
 * Combines the paths from every registered log source into one list; the constructor registers
 * only a FileLogSource, under a fixed string key.
 */
package app.logs;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LogSourceAggregator implements LogSource {

    private Map<String, LogSource> sources = new HashMap<>();

    public LogSourceAggregator(Context context)
    {
        sources.put("MainLogFilesProvider.TAG", new FileLogSource(context));
    }

    @Override
    public List<String> collectLogFiles() {
        List<String> logs = new ArrayList<>();

        // HashMap iteration order decides the order in which sources contribute.
        for( LogSource logSource : sources.values() )
        {
            logs.addAll(logSource.collectLogFiles());
        }
        return logs;
    }
}
