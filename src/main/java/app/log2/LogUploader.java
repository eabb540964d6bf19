/*
 * Builds a zip archive from a list of files at a given path on a new thread. It polls zip4j's
 * progress monitor and reports progress, success or error to the listener. upload first deletes
 * any existing file at the path and creates the parent directories, then starts the worker. Once
 * the monitor is no longer busy, every File in the list is deleted, whatever the result.
 */
package app.log2;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.exception.ZipException;
import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.progress.ProgressMonitor;

import java.io.File;
import java.util.ArrayList;

public class LogUploader implements Uploader {
	private Uploader.UploadListener listener;
	private ZipParameters config;

	public LogUploader(Uploader.UploadListener listener) {
		this.listener = listener;
		// Holds empty default parameters until setConfig replaces them.
		config = new ZipParameters();
	}

	private void performUpload(final String logPath, ArrayList<Object> files)
			throws ZipException {

		ZipFile zipFile = new ZipFile(logPath);
		// With run-in-thread set, addFiles returns at once and zip4j works on its own thread,
		// which is why the monitor is polled below.
		zipFile.setRunInThread(true);

		ZipParameters conf = getConfig();

		ProgressMonitor progressMonitor = zipFile.getProgressMonitor();

		zipFile.addFiles(files, conf);

		// stage 1: the task is still running
		while (progressMonitor.getState() == ProgressMonitor.STATE_BUSY) {
			// Reports progress every 200 ms while the monitor is busy; an interrupt only cuts one
			// sleep short.
			listener.onProgress(progressMonitor.getWorkCompleted(), progressMonitor.getTotalWork());

			try {
				Thread.sleep(200);
			} catch (InterruptedException ex) {
			}
		}

		int status = progressMonitor.getResult();
		// A result other than success or error, such as cancel, calls neither listener method.
		switch (status) {
		case ProgressMonitor.RESULT_SUCCESS:
			listener.onSuccess(logPath);
			break;
		case ProgressMonitor.RESULT_ERROR:
			listener.onError(logPath);
			break;
		}

		// Deletes the input files, which for LogReportTask are the encrypted copies.
		for (Object item : files) {
			if (item instanceof File) {
				((File) item).delete();
			}
		}
	}

	private void uploadInBackground(final String logPath,
			final ArrayList<Object> files) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					performUpload(logPath, files);
				} catch (ZipException ex) {
					// A ZipException reports an error and skips the input deletion in
					// performUpload.
					listener.onError(logPath);
				}
			}
		}).start();
	}

	/**
	 * Deletes a stale archive so that addFiles starts a new one rather than adding to the old one.
	 */
	private void prepareFile(String logPath) {
		File outFile = new File(logPath);
		if (outFile.exists()) {
			outFile.delete();
		}
		File dir = new File(outFile.getParent());
		if (!dir.exists()) {
			dir.mkdirs();
		}
	}

	@Override
	public void setConfig(ZipParameters configuration) {
		config = configuration;
	}

	@Override
	public void upload(String logPath, ArrayList<Object> files) {
		prepareFile(logPath);
		uploadInBackground(logPath, files);
	}

	public ZipParameters getConfig() {
		return config;
	}
}
