package app.camera3;

/**
 * Thrown by CameraController when no back camera is found or it can't be opened.
 */
public class CameraException extends Exception {

    public CameraException(String message) {
        super(message);
    }
}
