/*
 * Decides whether a location fix passes; true keeps it.
 */
package location;

import pl.lorletix.libraries.events.model.ILocation;

public interface LocationFilter {
	boolean accept(ILocation location);
}
