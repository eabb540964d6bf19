package location;

import pl.lorletix.libraries.events.model.ILocation;

/**
 * A result may be null; AnnotatingProcessor returns null to discard a location.
 */
public interface LocationProcessor {
	/**
	 * Processes a location.
	 * @param location A location.
	 * @return A (potentially) processed location
	 */
	ILocation process(ILocation location);
}
