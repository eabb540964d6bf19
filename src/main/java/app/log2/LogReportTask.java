/*
 * Gathers log files from a LogSource and writes an encrypted copy of each one. The copies go to a
 * LogUploader, which packs them on a background thread into an AES-256 encrypted zip at logPath.
 * The zip password is the tag built from the profile identifier in the constructor. Upload results
 * arrive through the UploadListener methods and are passed on to the ReportCallback; on error the
 * partial zip is deleted first. collectLogFiles starts the whole run and returns before the upload
 * finishes.
 */
package app.log2;

import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.util.Zip4jConstants;
import app.device.Registry;
import app.files.FileUtils;
import app.logger.LogManager;
import app.logs.LogSource;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.List;

public class LogReportTask implements LogReporter, Uploader.UploadListener {
	private final String tag;
	private LogSource sender;
	private Uploader uploader;
	private String logPath;
	private ReportCallback callback;

	public LogReportTask(String logPath, LogSource sender,
			ReportCallback callback) {
		// Becomes the zip password in buildConfig, so it stays the same for a given profile
		// identifier.
		tag = "InMobi_"
				+ Registry.getProfileProvider().getIdentifier();
		this.sender = sender;
		this.uploader = new LogUploader(this);
		this.logPath = logPath;
		this.callback = callback;
	}

	/**
	 * Uses deflate at normal level with zip4j AES-256 encryption, and the tag argument as the
	 * password.
	 */
	private ZipParameters buildConfig(String tag) {
		ZipParameters config = new ZipParameters();
		config.setCompressionMethod(Zip4jConstants.COMP_DEFLATE);
		config.setCompressionLevel(Zip4jConstants.DEFLATE_LEVEL_NORMAL);
		config.setEncryptFiles(true);
		config.setEncryptionMethod(Zip4jConstants.ENC_METHOD_AES);
		config.setAesKeyStrength(Zip4jConstants.AES_STRENGTH_256);
		config.setPassword(tag);
		return config;
	}

	/**
	 * Writes log_ plus the original name into the source file's directory. Each space-separated
	 * token of the input becomes one line, passed through LogManager.cipherSettings.encryptSafe.
	 * Example: a file "a b" then "c" gives three lines, for a, b and c; consecutive spaces give
	 * empty tokens, which are written too. Returns null only for null input; on an IOException it
	 * still returns outFile.
	 */
	private File encodeFile(File logFile) {
		if (logFile == null) {
			return null;
		}

		// Example: /x/app.txt gives /x/log_app.txt.
		File outFile = new File((logFile.getAbsolutePath()).replace(
				logFile.getName(), "") + "log_" + logFile.getName());

		try {
			outFile.createNewFile();

			BufferedReader buf = new BufferedReader(new InputStreamReader(
					new FileInputStream(logFile)));
			BufferedWriter wBuf = new BufferedWriter(new OutputStreamWriter(
					new FileOutputStream(outFile)));
			StringBuilder fileString = new StringBuilder();
			String newLine = null;

			// readLine drops line breaks, so lines are joined with a space between them before the
			// split on spaces.
			while ((newLine = buf.readLine()) != null) {
				fileString.append(newLine).append(" ");
			}

			// split drops trailing empty strings, so the space added after the last line leaves no
			// empty token.
			String[] parts = fileString.toString().split(" ");

			for (String string : parts) {
				wBuf.append(LogManager.cipherSettings.encryptSafe(string));
				wBuf.newLine();
			}
			wBuf.flush();
			buf.close();
			wBuf.close();
		} catch (IOException ioE) {
		}

		return outFile;
	}

	@Override
	public void onProgress(long done, long total) {
	}

	/**
	 * Runs on the uploader's background thread and deletes the incomplete zip before reporting.
	 */
	@Override
	public void onError(String logPath) {
		File logFile = new File(logPath);
		if (logFile.exists()) {
			logFile.delete();
		}
		callback.onError(logPath);
	}

	@Override
	public void onSuccess(String logPath) {
		callback.onSuccess(logPath);
	}

	/**
	 * Encodes every source file on the caller's thread, then configures the uploader and starts
	 * the upload.
	 */
	@Override
	public List<String> collectLogFiles() {
		List<File> files = FileUtils.toFiles(sender.collectLogFiles());
		ArrayList<Object> encodedFiles = new ArrayList<Object>();
		for (File f : files) {
			encodedFiles.add(encodeFile(f));
		}
		// Must come before upload, because performUpload reads the config on the background
		// thread.
		uploader.setConfig(buildConfig(tag));

		uploader.upload(logPath, encodedFiles);

		return null;
	}
}
