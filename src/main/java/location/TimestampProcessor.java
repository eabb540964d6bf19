/*
 * Wraps the location in a new YanosikLocation and sets the TimeSource's current time on that new
 * object, not on the argument.
 */
package location;

import app.time.TimeSource;

import pl.lorletix.libraries.events.model.ILocation;
import pl.lorletix.mobi.android.vwfs.services.location.YanosikLocation;

public class TimestampProcessor implements LocationProcessor {

	private final TimeSource clock;

	public TimestampProcessor(final TimeSource clock) {
		this.clock = clock;
	}

	@Override
	public ILocation process(ILocation location) {
		final ILocation processed = new YanosikLocation(location);
		processed.setTime(clock.getTime());
		return processed;
	}
}
