/*
 * Decodes camera preview frames in a background loop, one frame at a time. Each pass asks the
 * listener for a frame and blocks on a zero-permit semaphore. onPreviewFrame or stopScanning
 * releases it, and the thread then passes frameBuffer to the reader and reports a hit or a miss.
 * requestFrame must run before each frame so the camera has the buffer to fill.
 */
package pl.lorletix.mobi.android.vwfs.aztecreader.scanning;

import android.graphics.ImageFormat;
import android.hardware.Camera;

import java.util.concurrent.Semaphore;

import pl.zalnozo.pspbarcodereader.PspBarcodeReader;

public class BarcodeScanThread extends Thread implements Camera.PreviewCallback {
	private Semaphore frameSemaphore;
	private final ScanListener listener;
	private final int frameWidth;
	private final int frameHeight;
	private final PspBarcodeReader reader;
	private byte[] frameBuffer;
	private boolean stopped = false;

	public interface ScanListener {
		void onFrameRequest(BarcodeScanThread thread);

		void onScanMissed();

		void onFrameProcessed();

		void onBarcodeFound(String result);
	}

	public BarcodeScanThread(PspBarcodeReader decoder, int frameWidth, int frameHeight, ScanListener listener) {
		reader = decoder;
		this.frameWidth = frameWidth;
		this.frameHeight = frameHeight;
		this.listener = listener;
		frameSemaphore = new Semaphore(0);
	}

	public void requestFrame(Camera camera) {
		if (frameBuffer == null) {
			// One frame plus 20% slack, allocated once and reused; e.g. 640x480 in NV21 (1.5 bytes
			// per pixel) is 460800 bytes, sized up to 552960.
			float bytesPerPixel = ImageFormat.getBitsPerPixel(camera.getParameters().getPreviewFormat()) / 8.0F;
			frameBuffer = new byte[(int) Math.ceil(frameWidth * frameHeight * bytesPerPixel * 1.2F)];
		}
		camera.addCallbackBuffer(frameBuffer);
		camera.setPreviewCallbackWithBuffer(this);
	}

	public void stopScanning() {
		stopped = true;
		frameSemaphore.release();
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		// Detaches the callback so no frame arrives until the next requestFrame; the data is
		// already in frameBuffer.
		camera.setPreviewCallback(null);
		listener.onFrameProcessed();
		frameSemaphore.release();
	}

	@Override
	public void run() {
		while (!stopped) {
			listener.onFrameRequest(this);
			try {
				frameSemaphore.acquire();
			} catch (InterruptedException e) {
				// An interrupt skips decoding and loops back to request a fresh frame.
				continue;
			}

			// stopScanning also releases a permit, so the flag is rechecked before decoding a
			// frame that never came.
			if (stopped) break;

			String result = reader.recognize(frameBuffer, frameWidth, frameHeight);
			if (result != null && result.length() > 0) {
				listener.onBarcodeFound(result);
			} else {
				listener.onScanMissed();
			}
		}
	}
}
