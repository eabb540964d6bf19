/*
 * Drives camera focus in one of two ways: continuous picture focus, with a tap listener that
 * restarts it, or a Timer that calls autoFocus again and again when continuous focus is
 * unsupported or fails. focusMode records which path startContinuousFocus took, so cancelFocus
 * knows whether a timer must be stopped. timerScheduled keeps a second timer from starting until
 * stopTimerFocus clears it.
 */
package camera;

import android.hardware.Camera;
import android.view.View;

import app.camera3.CameraController;

import java.util.Timer;
import java.util.TimerTask;

public class FocusController {

	public Timer autoFocusTimer;
	public boolean timerScheduled = false;
	private CameraController.CaptureMode focusMode;

	static void applyAutoFocusMode(FocusController focusController, Camera camera) {
		focusController.setAutoFocusMode(camera);
	}

	static void applyContinuousFocusMode(FocusController focusController, Camera camera) {
		focusController.setContinuousFocusMode(camera);
	}


	private void setAutoFocusMode(Camera camera) {
		Camera.Parameters parameters = camera.getParameters();
		parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
		camera.setParameters(parameters);
		camera.cancelAutoFocus();
	}

	private void setContinuousFocusMode(Camera camera) {
		Camera.Parameters parameters = camera.getParameters();
		parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
		camera.setParameters(parameters);
		camera.cancelAutoFocus();
	}

	public View.OnClickListener createFocusClickListener(final Camera camera) {
		return new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				triggerAutoFocus(camera);
			}
		};
	}

	public void triggerAutoFocus(Camera camera) {
		if (camera == null) {
			return;
		}
		try {
			// Exceptions are swallowed so one failed attempt, including one on the Timer thread,
			// does not end the later scheduled attempts.
			camera.autoFocus(null);
		}
		catch (Exception e) {
		}
	}

	public View.OnClickListener startContinuousFocus(final Camera camera) {
		focusMode = CameraController.CaptureMode.CONTINUOUS_MODE;
		Camera.Parameters params = camera.getParameters();
		// Without continuous picture support this falls back to the timer and returns null, so
		// callers must handle a missing listener.
		if (!params.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
			startTimerFocus(camera);
			return null;
		}
		try {
			this.setContinuousFocusMode(camera);
			return new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Switching to auto mode, which cancels pending focus, and then back to
					// continuous mode restarts focusing on each tap.
					FocusController.applyAutoFocusMode(FocusController.this, camera);
					FocusController.applyContinuousFocusMode(FocusController.this, camera);
				}

			};
		}
		catch (Exception e) {
			// If applying the parameters throws, the timer path takes over and focusMode stays
			// TIMER_MODE, so cancelFocus will stop that timer.
			focusMode = CameraController.CaptureMode.TIMER_MODE;
			startTimerFocus(camera);
		}
		return null;
	}

	public void startTimerFocus(final Camera camera) {
		focusMode = CameraController.CaptureMode.TIMER_MODE;
		if (timerScheduled) {
			return;
		}
		timerScheduled = true;
		autoFocusTimer = new Timer();
		// The first attempt runs after 500 ms, then one every CameraController.DELAY_MS on the
		// Timer's own thread.
		autoFocusTimer.schedule(new TimerTask() {

			@Override
			public void run() {
				triggerAutoFocus(camera);
			}

		}, 500, CameraController.DELAY_MS);

	}

	public void stopTimerFocus() {
		if (!timerScheduled) {
			return;
		}
		if (autoFocusTimer != null) {
			// A cancelled Timer cannot be reused, so the next startTimerFocus creates a fresh one.
			autoFocusTimer.cancel();
			autoFocusTimer.purge();
		}
		timerScheduled = false;
	}

	public void cancelFocus(Camera camera) {
		try {
			camera.cancelAutoFocus();
		}
		catch (Exception e) {
		}
		// Only the timer path owns a Timer; in continuous mode only the pending focus is
		// cancelled.
		if (focusMode == CameraController.CaptureMode.TIMER_MODE) {
			stopTimerFocus();
		}
	}

}
