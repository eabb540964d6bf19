/*
 * Carries the integer type code that drive detection posts on EventBus2.
 */
package app.common.flags;

public class DriveDetectionEvent {

    private int type;


    public DriveDetectionEvent(int type) {
        this.type = type;
    }


}
