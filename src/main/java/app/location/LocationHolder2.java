/*
 * Holds one ILocation fixed at construction and returns that same reference, unchanged, on
 * request.
 */
package app.location;

import pl.lorletix.libraries.events.model.ILocation;

public class LocationHolder2 {
    private final ILocation location;

    public LocationHolder2(ILocation location) {
        this.location = location;
    }

    public ILocation getLocation() {
        return location;
    }
}
