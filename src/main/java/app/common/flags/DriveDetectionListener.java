/*
 * Receives drive detection start, stop and pause callbacks; DriveDetectionForwarder turns each one
 * into a bus event.
 */
package app.common.flags;

public interface DriveDetectionListener {

    void onStart();


    void onStop();


    void onPause();
}
