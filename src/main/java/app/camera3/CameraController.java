/*
 * Opens the first back-facing camera, turns its preview to match the current display rotation, and
 * exposes it for frame-rate, stabilization and focus-trigger setup. openCamera must succeed before
 * the other camera calls, because several of them use the camera field directly with no null
 * check. releaseCamera cancels focus, detaches the preview callback, stops the preview and
 * releases the camera, then clears the field, so a second call does nothing. Frame-rate choices go
 * through FpsRangeHelper, and focus triggers come from one FocusController kept for the
 * controller's life.
 */
package app.camera3;

import android.content.Context;
import android.hardware.Camera;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;

import camera.CameraSettings;
import camera.FocusController;
import camera.FpsRangeHelper;

public class CameraController {

    public enum StabilizationMode {
        MAXIMUM, MINIMUM, DEFAULT
    }

    public enum CaptureMode {
        CONTINUOUS_MODE, TIMER_MODE, ON_CLICK, DISABLED;
    }

    public static int DELAY_MS = 2500;
    private Camera camera;
    private Context context;
    private final FocusController captureHelper;
    private CameraSettings focusHelper;

    public CameraController(Context applicationContext) {
        this.context = applicationContext;
        this.captureHelper = new FocusController();
        this.focusHelper = new CameraSettings();
    }

    /**
     * Returns the index of the first camera, in the system's order, that faces back. It throws
     * CameraException when there is none, which includes a device that reports zero cameras.
     */
    private int findBackCamera() throws CameraException {
        int cameraCount = Camera.getNumberOfCameras();
        for (int camIdx = 0; camIdx < cameraCount; camIdx++) {
            Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
            Camera.getCameraInfo(camIdx, cameraInfo);
            if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                return camIdx;
            }
        }
        throw new CameraException("Back facing camera not found!");
    }

    /**
     * Derives the clockwise angle for setDisplayOrientation from the sensor's mount angle and the
     * display rotation. It needs the camera field already opened, which is why openCamera calls it
     * only after Camera.open.
     */
    private void applyDisplayOrientation(int cameraId) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int rotation = windowManager.getDefaultDisplay().getRotation();
        // Stays 0 if the rotation matches none of the four Surface constants.
        int degrees = 0;
        switch (rotation) {
            case Surface.ROTATION_0:
                degrees = 0;
                break;
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
        }
        int result;
        // Front example: sensor at 270 and display at 90 gives (270+90)%360 = 0, then 360-0 = 360,
        // and the outer %360 turns that into 0.
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            // front camera preview is mirrored
            result = ((360 - (degrees + info.orientation) % 360) % 360);
        } else { 
            // Back example: a sensor at 90 with the display at 270 gives (90-270+360)%360 = 180.
            // Adding 360 keeps the value non-negative before the modulo.
            result = (info.orientation - degrees + 360) % 360;
        }
        camera.setDisplayOrientation(result);
    }

    public Camera getCamera() {
        return camera;
    }

    public boolean hasCameraFeature() {
        return FpsRangeHelper.hasFpsRanges(camera);
    }

    public boolean isVideoStabilizationSupported() {
        Camera.Parameters params = camera.getParameters();
        return params.isVideoStabilizationSupported();
    }

    /**
     * A null mode throws NullPointerException at the switch. No current enum value reaches the
     * default branch.
     */
    public void setStabilizationMode(StabilizationMode stabilizationMode) {
        switch (stabilizationMode) {
            case DEFAULT:
                FpsRangeHelper.applyCachedFpsRange(camera);
                break;
            case MAXIMUM:
                FpsRangeHelper.setMaxFpsRange(camera);
                break;
            case MINIMUM:
                FpsRangeHelper.setMinFpsRange(camera);
                break;
            default:
                break;
        }
    }

    /**
     * Changes to a Camera.Parameters object only take effect when it is passed back to
     * setParameters, so the read, change and write must stay together.
     */
    public void setVideoStabilizationEnabled(boolean enabled) {
        Camera.Parameters params = camera.getParameters();
        params.setVideoStabilization(enabled);
        camera.setParameters(params);
    }

    /**
     * CONTINUOUS_MODE and ON_CLICK return a listener from the FocusController. TIMER_MODE starts
     * timer focus as a side effect and returns null, and DISABLED also returns null, so callers
     * must accept null.
     */
    public View.OnClickListener getCaptureListener(CaptureMode captureMode) {
        switch (captureMode) {
            case CONTINUOUS_MODE:
                return captureHelper.startContinuousFocus(camera);
            case TIMER_MODE:
                captureHelper.startTimerFocus(camera);
                return null;
            case ON_CLICK:
                return captureHelper.createFocusClickListener(camera);
            default:
                return null;
        }
    }

    /**
     * The camera field is set before applyDisplayOrientation because that method calls
     * setDisplayOrientation on the field.
     */
    public void openCamera() throws CameraException {
        int cameraId = findBackCamera();
        camera = Camera.open(cameraId);
        if (camera == null) {
            throw new CameraException("Can not open camera!");
        }
        applyDisplayOrientation(cameraId);
    }

    /**
     * Focus is cancelled and the preview callback removed before stopPreview and release, because
     * the Camera object cannot be used after release. Setting the field to null makes getCamera
     * return null afterwards.
     */
    public void releaseCamera() {
        if (camera != null) {
            captureHelper.cancelFocus(camera);
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }
}
