/*
 * Sends application messages to Crashlytics and to debug Logcat through AppLogger, and appends
 * them to log files in the app's files directory, each file being a microlog4android appender.
 * Static initialization sets up the files once, and only if the settings provider says the device
 * is not rooted; otherwise initialized stays false and file writes are skipped. All writes share
 * one lock, and each file write opens the file, appends with the cipher settings and closes it,
 * then clears the file once it grows past 5 MB.
 */
package app.logger;

import android.annotation.SuppressLint;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import com.google.code.microlog4android.Level;
import com.google.code.microlog4android.Logger;
import com.google.code.microlog4android.LoggerFactory;
import com.google.code.microlog4android.format.Formatter;

import java.io.IOException;
import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import app.resources2.CryptoSettings;
import app.resources2.MainApplication;
import logwriter.LogFile;
import app.device.Registry;
import time.Clock;

@SuppressLint("SimpleDateFormat")
public class LogManager {
    private static Format dateFormat = new SimpleDateFormat("MM/dd|HH:mm:ss");

    private static boolean initialized = false;

    static Format getDateFormat() {
        return dateFormat;
    }

    private static Logger logger;

    /**
     * Keyed by bare file name; log and logToFiles look files up here, so a name that was never
     * registered finds nothing.
     */
    private static final Map<String,LogFile> logFiles = new HashMap<>();

    /**
     * Created once at class load and passed to every doLog call in writeLog.
     */
    public static CryptoSettings cipherSettings = CryptoSettings.CipherFactory.createCipher("<log-cipher-secret-1>", "<log-cipher-secret-2>", new byte[16]);

    /**
     * logFiles and cipherSettings are declared above this block, so they already exist when
     * initLogging runs; placing the block above them would leave them null.
     */
    static
    {
        initialized = initLogging();
    }

    private static final Object lock = new Object();
    private static String yetiLogPath = MainApplication.getAppContext().getFilesDir().getPath() + "/yeti-log.txt";
    private static String yeti1Path = MainApplication.getAppContext().getFilesDir().getPath() + "/yeti-1.txt";
    private static String tokenPath = MainApplication.getAppContext().getFilesDir().getPath() + "/token.txt";
    private static String naviLogPath = MainApplication.getAppContext().getFilesDir().getPath() + "/navi-log.txt";

    private static LogFile createLogFile(String fileName)
    {
        LogFile logFile = new LogFile(fileName);

        logFile.setAppend(true);
        // Each line is the formatted timestamp, " : ", then the parameter's toString, so a null
        // parameter throws here.
        logFile.setFormatter(new Formatter() {
            @Override
            public String format(String tag, String content, long timestamp, Level logLevel, Object parameter, Throwable throwable) {
                return getDateFormat().format(new Date( timestamp )) + " : " + parameter.toString();
            }
        });
        logFile.setFileName( MainApplication.getAppContext().getFilesDir().getPath() + "/" + fileName);

        return logFile;
    }

    public static void log3(Object message) {
        log(message);
    }

    public static void logError(String text) {
        AppLogger.logError(text);
    }

    public static void logInfo(String text) {
        AppLogger.logInfo(text);
    }

    public static void log(Object message)
    {
        synchronized (lock) {

            // Crashlytics and debug Logcat get the message even when file logging is off; a null
            // message throws here before anything is written.
            FirebaseCrashlytics.getInstance().log(message.toString());
            AppLogger.logDebug(message.toString());

            // Only yeti-log.txt receives these general messages; the other files are written only
            // through logToFiles.
            LogFile logFile = logFiles.get("yeti-log.txt");
            if (!initialized || logFile == null)
                return;

            writeLog(logFile, Level.DEBUG, message);
        }
    }

    private static boolean initLogging() {
        if (!Registry.getSettingsProvider().isRooted())
        {
            logger = LoggerFactory.getLogger("yanosik");
            logger.resetLogger();
            logger.setLevel(Level.DEBUG);

            logger.setClientID("");

            Map<String, LogFile> files = logFiles;

            LogFile logFile = createLogFile("yeti-log.txt");
            files.put("yeti-log.txt", logFile);

            logFile = createLogFile("yeti-1.txt");
            files.put("yeti-1.txt", logFile);

            logFile = createLogFile("token.txt");
            files.put("token.txt", logFile);

            logFile = createLogFile("navi-log.txt");
            files.put("navi-log.txt", logFile);

            for (Map.Entry<String, LogFile> entry : files.entrySet()) {
                logger.addAppender(entry.getValue());
            }

            return true;
        }
        else
            return false;
    }

    private static void writeLog(LogFile logFile, Level paramLevel, Object message) {
        try {
            logFile.open();
            // An IOException from open, doLog or close is dropped, and the size check below still
            // runs.
            logFile.doLog(logger.getClientID(), logger.getName(), Clock.currentTime(), paramLevel, message, null, cipherSettings);
            logFile.close();
        } catch (IOException exception) {
        }
        // Clear the file once it grows beyond 5 MB
        if ((logFile.getLogSize() / 1024L) > 5 * 1024) {
            // Integer division means clearing starts at 5121 KiB: a 5,243,903-byte file gives 5120
            // and is kept, while 5,243,904 bytes gives 5121 and is cleared.
            logFile.clearLog();
        }
    }

    /**
     * Writes the message at Level.OFF to each named file in turn, with no Crashlytics or Logcat
     * copy; the first name missing from logFiles ends the loop, so later names are skipped.
     */
    public static void logToFiles(Object message, String... fileNames) {
        synchronized (lock) {
            if (!initialized)
                return;

            for (String file : fileNames) {
                LogFile logFile = logFiles.get(file);
                if (!initialized || logFile == null)
                    return;
                writeLog(logFile, Level.OFF, message);
            }
        }
    }
}
