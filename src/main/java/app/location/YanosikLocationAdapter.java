/*
 * Keeps an ILocation and wraps it in a YanosikLocation on request.
 */
package app.location;

import pl.lorletix.libraries.events.model.ILocation;
import pl.lorletix.mobi.android.vwfs.services.location.YanosikLocation;

public class YanosikLocationAdapter {
    private final ILocation location;

    public YanosikLocationAdapter(ILocation location) {
        this.location = location;
    }

    /**
     * A new wrapper is built on every call.
     */
    public ILocation getYanosikLocation() {
        return new YanosikLocation(location);
    }
}
