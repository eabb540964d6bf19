package location;

import pl.lorletix.libraries.events.model.ILocation;
import pl.lorletix.mobi.android.vwfs.services.location.YanosikLocation;

/**
 * A {@link LocationProcessor} that appends the provided tag to the location label.
 * It drops locations whose accuracy exceeds maxAccuracy or whose speed exceeds 100, returning null for them.
 */
public class AnnotatingProcessor implements LocationProcessor {
	private final int maxAccuracy;
	private final String tag;
	private ILocation previousLocation;

	public AnnotatingProcessor(final int maxAccuracy, final String tag) {
		this.maxAccuracy = maxAccuracy;
		this.tag = tag;
	}

	@Override
	public ILocation process(final ILocation location) {
		final ILocation processed = new YanosikLocation(location);
		if (location.getAccuracy() > maxAccuracy) {
			// A rejected location only gets the reason appended to the input's label, and null is
			// returned.
			location.setLabel(location.getLabel() + ": accuracy too low");
			return null;
		}
		if (location.getSpeed() > 100) {
			location.setLabel(location.getLabel() + ": speed too big");
			return null;
		}

		// Below speed 1.4 a fix takes the accuracy of the previous accepted one; the first fix
		// keeps its own.
		if (previousLocation != null && location.getSpeed() < 1.4) {
			processed.setAccuracy(previousLocation.getAccuracy());
		}

		// The tag is written to both the input and the returned location.
		final String newLabel = location.getLabel() + ": " + tag;
		processed.setLabel(newLabel);
		location.setLabel(newLabel);
		// Only accepted locations become the previous location.
		previousLocation = new YanosikLocation(processed);
		return processed;
	}
}
