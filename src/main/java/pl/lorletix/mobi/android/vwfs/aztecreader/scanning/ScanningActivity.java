/*
 * Scans Aztec codes from the camera and submits the decoded content to a vehicle presenter.
 * onPostCreate asks KeyPresenter for a key, and showKey builds the native reader and starts the
 * camera. The preview view then starts two decoder threads. Under the activity's monitor, the idle
 * flag and the waitingScanners queue let one scanner take the camera callback while the other
 * waits its turn. The first hit sets resultFound, which holds further frames until showResponse
 * clears it. onStop stops the threads and releases the camera.
 */
package pl.lorletix.mobi.android.vwfs.aztecreader.scanning;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import barcode.VehicleListResponse;
import barcode.VehicleLookupRequest;

import app.camera3.CameraController;

import java.util.ArrayList;
import java.util.List;

import app.model.VehicleStatus;

import pl.lorletix.mobi.android.vwfs.activities.BaseActivity;
import pl.lorletix.mobi.android.vwfs.aztecreader.scanning.confirmation.VehicleConfirmationActivity;
import pl.lorletix.mobi.android.vwfs.services.network.newmessages.model.VehicleInfo;
import pl.zalnozo.pspbarcodereader.PspBarcodeReader;

import preview.CameraPreviewView;

import resources.Layouts;
import resources.Strings;
import resources.ViewIds;

import app.vehicle.KeyComponent;
import app.vehicle.KeyPresenter;
import app.vehicle.KeyView;
import app.vehicle.VehicleRegistration;
import app.vehicle.VehicleRegistrationPresenter;
import app.vehicle.VehicleRegistrationView;

public class ScanningActivity extends BaseActivity implements VehicleRegistrationView, KeyView {
	/**
	 * Cleared by stopCamera so a pending preview runnable does not start decoder threads after the
	 * camera is gone.
	 */
	private boolean previewRunning = true;
	/**
	 * Request code for the confirmation screen; onActivityResult matches on it.
	 */
	private final int requestCode = 1003;
	private CameraPreviewView cameraPreview;
	private static final CameraController.CaptureMode SCAN_MODE = CameraController.CaptureMode.CONTINUOUS_MODE;
	private static final CameraController.StabilizationMode FOCUS_MODE = CameraController.StabilizationMode.DEFAULT;
	private CameraController cameraManager;
	private VehicleRegistration dataController;
	private static String licenseKey = "";

	static {
		// Native libraries must be loaded before PspBarcodeReader.create runs in showKey.
		System.loadLibrary("c++_shared");
		System.loadLibrary("pspbarcodereader");
	}

	TextView statusText;
	/**
	 * Set once per barcode hit and cleared by showResponse or startCamera; while set, no scanner
	 * is handed a frame.
	 */
	protected boolean resultFound = false;
	/**
	 * True when no scanner holds a pending frame request, so the next onFrameRequest may ask the
	 * camera directly.
	 */
	private boolean idle = true;

	protected CardView cancelCard;
	private KeyComponent lifecycleHandler;
	protected ViewGroup previewContainer;
	private List<BarcodeScanThread> scanThreads = new ArrayList<BarcodeScanThread>(2);
	/**
	 * FIFO of scanners waiting for the camera; entries are taken from index 0.
	 */
	private List<BarcodeScanThread> waitingScanners = new ArrayList<BarcodeScanThread>();
	private PspBarcodeReader barcodeReader = null;

	private void postResultToUi(String result) {
		// Scanner callbacks arrive on decoder threads, so the result is moved to the UI thread
		// before any result or presenter call.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				finishWithContent(result);
			}
		});
	}

	private void finishWithContent(String content) {
		Intent intent = new Intent();
		intent.putExtra("aztecContent", content);
		if (content.isEmpty()) {
			setResult(5242, intent);
			return;
		}
		// Non-empty content goes to the presenter, whose answer comes back through showResponse or
		// showVehicleInfo.
		sendAztecContent(content);
	}

	private void bindViews() {
		previewContainer = findViewById(ViewIds.preview_container);
		cancelCard = findViewById(ViewIds.cancel_card);
		cancelCard.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onCancelClicked(view);
			}
		});
		findViewById(ViewIds.close_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onCloseClicked(view);
			}
		});
		statusText = findViewById(ViewIds.status_text);
	}

	private void dispatchNextFrame() {
		synchronized (this) {
			// Called after each delivered frame and after a response. It hands the camera to the
			// oldest waiting scanner, or marks the activity idle when none waits or a result is
			// pending.
			if (waitingScanners.size() > 0 && !resultFound) {
				idle = false;
				BarcodeScanThread scanner = waitingScanners.get(0);
				waitingScanners.remove(0);
				scanner.requestFrame(cameraManager.getCamera());
			} else {
				idle = true;
			}
		}
	}

	private void onCancelClicked(View view) {
		finishScanning();
	}

	private void onCloseClicked(View view) {
		finishScanning();
	}

	public static void setLicenseKey(String key) {
		licenseKey = key;
	}

	private void startCameraPreview() {
		cameraPreview = new CameraPreviewView(this, cameraManager.getCamera());
		cameraPreview.post(new Runnable() {
			@Override
			public void run() {
				// The loop exits early when previewRunning is cleared while it sleeps.
				while (cameraPreview.getHeight() < 0) {
					try {
						Thread.sleep(50);
						if (!previewRunning) {
							logger.log("AbstractActivity - onResume - " + this.getClass().getSimpleName() + " - cameraPreview canceled in looper - " + hashCode() + " - ");
							return;
						}
					} catch (InterruptedException e) {
					}
				}
				if (!previewRunning) {
					logger.log("AbstractActivity - onResume - " + this.getClass().getSimpleName() + " - cameraPreview canceled after looper - " + hashCode() + " - ");
					return;
				}
				startDecoderThreads();
			}
		});
		previewContainer.addView(cameraPreview);
	}

	private void startDecoderThreads() {
		// All scanners share this listener, and its state changes lock the activity.
		BarcodeScanThread.ScanListener listener = new BarcodeScanThread.ScanListener() {
			@Override
			public void onBarcodeFound(String result) {
				synchronized (ScanningActivity.this) {
					// Only the first hit per scan is posted; a second thread decoding the same
					// code is ignored.
					if (!resultFound) {
						resultFound = true;
						postResultToUi(result);
					}
				}
			}


			@Override
			public void onFrameProcessed() {
				// Fires when a frame lands, before that frame is decoded, so the next scanner can
				// capture while this one decodes.
				dispatchNextFrame();
			}

			@Override
			public void onFrameRequest(BarcodeScanThread scanner) {
				synchronized (ScanningActivity.this) {
					if (!idle || resultFound) {
						waitingScanners.add(scanner);
					} else {
						idle = false;
						scanner.requestFrame(cameraManager.getCamera());
					}
				}
			}

			@Override
			public void onScanMissed() {
			}
		};

		Camera.Parameters params = cameraManager.getCamera().getParameters();
		// Scanners are sized from the preview size that is current when they start.
		Camera.Size frameSize = params.getPreviewSize();

		for (int i = 0; i < 2; i++) {
			BarcodeScanThread thread = new BarcodeScanThread(barcodeReader, frameSize.width, frameSize.height, listener);
			scanThreads.add(thread);
			thread.start();
		}
	}

	private void stopCamera() {
		// Cleared first so the posted runnable in startCameraPreview sees it and stops.
		previewRunning = false;
		if (cameraManager.getCamera() != null) {
			cameraManager.getCamera().stopPreview();
		}
		// The preview is stopped before the threads, and the threads before the camera is
		// released.
		stopDecoderThreads();
		cameraManager.releaseCamera();
		previewContainer.removeAllViews();
	}

	private void checkCameraPermission() {
		// The camera starts only once a reader exists. Otherwise showKey starts it.
		if (ContextCompat.checkSelfPermission(this, "android.permission.CAMERA") != PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(this, new String[]{"android.permission.CAMERA"}, 13);
		} else if (barcodeReader != null) {
			startCamera();
		}
	}

	private void stopDecoderThreads() {
		for (int i = 0; i < scanThreads.size(); i++) {
			// Releases each thread's semaphore so a thread blocked in acquire wakes, sees the stop
			// flag and exits.
			scanThreads.get(i).stopScanning();
		}
		scanThreads.clear();
		waitingScanners.clear();
		// Reset so scanners started later can request frames directly instead of queueing behind a
		// stale busy state.
		idle = true;
	}

	private void startCamera() {
		try {
			cameraManager.openCamera();
			View.OnClickListener captureListener = cameraManager.getCaptureListener(SCAN_MODE);
			startCameraPreview();
			if (captureListener != null) {
				cameraPreview.setOnClickListener(captureListener);
			}
			if (cameraManager.hasCameraFeature()) {
				cameraManager.setStabilizationMode(FOCUS_MODE);
			}
			if (cameraManager.isVideoStabilizationSupported()) {
				cameraManager.setVideoStabilizationEnabled(true);
			}
		} catch (Exception e) {
			// A failure only shows a toast; the flags below are still reset.
			showError(getString(Strings.camera_error));
		}
		// resultFound is cleared so a new camera session starts dispatching frames.
		previewRunning = true;
		resultFound = false;
	}

	protected void createDataController() {
		dataController = new VehicleRegistrationPresenter(this);
	}

	@Override
	public void showKey(String key) {
		// A null reader shows that the scanner is unavailable and goes to finishWithContent with
		// empty content, which sets code 5242 and leaves the screen open.
		barcodeReader = PspBarcodeReader.create(key);
		// The key is also kept in the static field, so it outlives this activity instance.
		setLicenseKey(key);
		if (barcodeReader == null) {
			showFailure();
			finishWithContent("");
		} else {
			startCamera();
		}
	}

	protected void initializeDataController() {
		dataController.initialize();
	}

	public void finishScanning() {
		finish();
	}

	protected void sendAztecContent(String content) {
		dataController.submitAztec(content);
	}

	@Override
	public void showFailure() {
		statusText.setText(Strings.scanner_unavailable);
		statusText.setVisibility(View.VISIBLE);
	}

	@Override
	public void setLoading(boolean loading) {
		super.showProgress(loading);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == this.requestCode && resultCode == RESULT_OK) {
			// Passes the confirmation screen's OK back to the caller and closes; other results
			// leave scanning open.
			setResult(resultCode);
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(Layouts.activity_scanning);
		bindViews();
		cameraManager = new CameraController(this);
		createDataController();
		lifecycleHandler = new KeyPresenter(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Requesting the key here starts the chain that ends in showKey, where the reader and
		// camera are created.
		lifecycleHandler.requestKey();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Rechecks the live permission rather than grantResults. A refusal closes the screen
		// through the cancel card.
		if (ContextCompat.checkSelfPermission(this, "android.permission.CAMERA") != PackageManager.PERMISSION_GRANTED) {
			statusText.setText(Strings.camera_permission_required);
			statusText.setVisibility(View.VISIBLE);
			cancelCard.callOnClick();
		} else {
			statusText.setVisibility(View.GONE);
			// Without a reader the camera waits for showKey.
			if (barcodeReader != null) {
				startCamera();
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Permission is checked on every start, so returning from the background reopens the
		// camera when a reader exists.
		checkCameraPermission();
		initializeDataController();
		lifecycleHandler.initialize();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// The camera was only opened once a reader existed, so there is nothing to stop otherwise.
		if (barcodeReader != null) {
			stopCamera();
		}
		uninitializeDataController();
		lifecycleHandler.uninitialize();
	}

	@Override
	public void showResponse(VehicleListResponse vehicleList) {
		if (vehicleList == null) {
			showError(Strings.vehicle_data_error);
		} else {
			List<VehicleStatus> statusList = vehicleList.getStatuses();
			// Any of these three statuses returns the vehicle data to the caller with result code
			// 0. Any other status is treated as an error.
			if (statusList.contains(VehicleStatus.INCORRECT_FIRST_REGSTRATION_DATE) || statusList.contains(VehicleStatus.INCORRECT_VIN) || statusList.contains(VehicleStatus.INCORRECT_REGISTRATION_NUMBER)) {
				Intent intent = new Intent();
				intent.putExtra("ManualVehicleActivity.INTENT_VEHICLE_DATA_INFO", vehicleList.getVehicleInfo());
				setResult(0, intent);
				finish();
			} else {
				showError(Strings.vehicle_data_error);
			}
		}
		// Whatever the outcome, scanning resumes. If no scanner holds a frame request, dispatch is
		// restarted here, because waiting scanners were left queued while the result was pending.
		synchronized (this) {
			resultFound = false;
			if (idle) {
				dispatchNextFrame();
			}
		}
	}

	protected void uninitializeDataController() {
		dataController.uninitialize();
	}

	@Override
	public void showError(String error) {
		// Duration 1 is Toast.LENGTH_LONG.
		Toast.makeText(this, error, 1).show();
	}

	@Override
	public void showProgress(boolean progress) {
	}

	@Override
	public void showVehicleInfo(VehicleLookupRequest vehicleRequest, VehicleInfo vehicleInfo) {
		// The confirmation screen reports back to onActivityResult under requestCode 1003.
		Intent intent = new Intent(this, VehicleConfirmationActivity.class);
		intent.putExtra("VehicleConfirmationActivity.INTENT_VEHICLE_DATA_INFO", vehicleInfo);
		intent.putExtra("VehicleConfirmationActivity.INTENT_VEHICLE_DATA_REQUEST", vehicleRequest);
		startActivityForResult(intent, requestCode);
	}
}
