/*
 * Bridges DriveDetectionListener callbacks onto EventBus2. Each callback posts one new
 * DriveDetectionEvent with its own type code, so subscribers learn of start, stop and pause
 * through the bus.
 */
package app.common.flags;

import eventbus.EventBus2;

public class DriveDetectionForwarder implements DriveDetectionListener {


    @Override
    public void onStart() {
        EventBus2.post(new DriveDetectionEvent(5));
    }

    @Override
    public void onStop() {
        EventBus2.post(new DriveDetectionEvent(3));
    }

    @Override
    public void onPause() {
        EventBus2.post(new DriveDetectionEvent(4));
    }
}
