/*
 * Wraps an ILocation and passes it straight to BaseLocationHolder's constructor.
 */
package app.location;

import pl.lorletix.libraries.events.model.ILocation;

public class LocationPoi extends BaseLocationHolder {
    public LocationPoi(ILocation location) {
        super(location);
    }
}
