/*
 * Holds one GpsState fixed at construction and returns that same reference on request.
 */
package app.location;

import location3.GpsState;

public class PositionHolder {
    private final GpsState position;

    public PositionHolder(GpsState position) {
        this.position = position;
    }

    public GpsState getPosition() {
        return position;
    }
}
