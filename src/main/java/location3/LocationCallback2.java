/*
 * Receives coarse and accurate fixes plus an enable switch. LocationService and the watchdogs
 * implement it.
 */
package location3;

import pl.lorletix.libraries.events.model.ILocation;

public interface LocationCallback2 {

	void onCoarseLocation(final ILocation location);

	void onAccurateLocation(final ILocation location);

	void setEnabled(final boolean enabled);
}
