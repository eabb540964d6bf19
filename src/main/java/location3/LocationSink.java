/*
 * Adds the pipeline outputs: location updates and GPS state changes.
 */
package location3;

import pl.lorletix.libraries.events.model.ILocation;

public interface LocationSink extends LocationCallback2 {

	void onLocationUpdate(ILocation location);

	void onGpsStateChanged(GpsState state);
}
