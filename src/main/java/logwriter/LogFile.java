package logwriter;

import com.google.code.microlog4android.Level;
import com.google.code.microlog4android.appender.Appender;
import com.google.code.microlog4android.format.Formatter;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;

import app.resources2.CryptoSettings;

/**
 * Log appender writing one formatted line per call to a file, each line encrypted with the given
 * cipher settings.
 */
public class LogFile implements Appender {
    private String fileName;
    private boolean append;
    private Formatter formatter;
    private Writer writer;

    public LogFile(String fileName) {
        this.fileName = fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setAppend(boolean append) {
        this.append = append;
    }

    @Override
    public void setFormatter(Formatter formatter) {
        this.formatter = formatter;
    }

    @Override
    public void open() throws IOException {
        writer = new FileWriter(fileName, append);
    }

    @Override
    public void close() throws IOException {
        if (writer != null) {
            writer.close();
            writer = null;
        }
    }

    public void doLog(String clientID, String name, long time, Level level, Object message, Throwable t, CryptoSettings cipher) throws IOException {
        String line = formatter.format(clientID, name, time, level, message, t);
        writer.write(cipher.encryptSafe(line) + "\n");
        writer.flush();
    }

    @Override
    public long getLogSize() {
        return new File(fileName).length();
    }

    public void clearLog() {
        new File(fileName).delete();
    }
}
