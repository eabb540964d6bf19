/*
 * Location callback with an activity check; PoiServiceManager implements it via its downloader.
 */
package poi3;

import pl.lorletix.libraries.events.model.ILocation;

public interface PoiListener {

    void onLocation(ILocation location);

    boolean isActive();

}
