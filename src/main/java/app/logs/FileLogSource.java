/*
 * Returns the full paths of those of the four log files that exist now in the app's files
 * directory, in the order yeti-log, yeti-1, token, navi-log. The context passed in is stored, but
 * the paths come from the application-wide context.
 */
package app.logs;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.resources2.MainApplication;

public class FileLogSource implements LogSource {

    private Context context;

    public FileLogSource(Context context) {
        this.context = context;
    }

    @Override
    public List<String> collectLogFiles() {
        List<String> logs = new ArrayList<>();

        String logPath = MainApplication.getAppContext().getFilesDir().getPath() + "/yeti-log.txt";
        File file = new File(logPath);
        // A missing file is left out, so the result can be empty and holds only paths that existed
        // when checked.
        if( file.exists() )
        {
            logs.add(logPath);
        }

        logPath = MainApplication.getAppContext().getFilesDir().getPath() + "/yeti-1.txt";
        file = new File(logPath);
        if( file.exists() )
        {
            logs.add(logPath);
        }

        logPath = MainApplication.getAppContext().getFilesDir().getPath() + "/token.txt";
        file = new File(logPath);
        if( file.exists() )
        {
            logs.add(logPath);
        }

        logPath = MainApplication.getAppContext().getFilesDir().getPath() + "/navi-log.txt";
        file = new File(logPath);
        if( file.exists() )
        {
            logs.add(logPath);
        }

        return logs;
    }
}
