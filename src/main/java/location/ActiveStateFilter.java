/*
 * Passes every fix while GPS is INACTIVE. Otherwise the first fix is stored as a reference and
 * accepted, and then up to four fixes closer than 10 to it are accepted, the fourth with its
 * bearing zeroed, before nearby fixes are rejected.
 */
package location;

import pl.lorletix.libraries.events.model.ILocation;
import pl.lorletix.mobi.android.vwfs.services.location.YanosikLocation;

import location3.GpsState;
import location3.LastLocationProvider;

public class ActiveStateFilter implements LocationFilter {
	private ILocation lastLocation;
	private int count;

	public ActiveStateFilter() {
		this.count = 0;
	}

	@Override
	public boolean accept(ILocation location) {
		if (LastLocationProvider.instance.getGpsState() == GpsState.INACTIVE) {
			return true;
		}
		if (count == 0) {
			lastLocation = new YanosikLocation(location);
			count++;
			return true;
		}
		final int distance = lastLocation.roundedDistanceTo(location);
		// A fix farther than 10 from the reference resets the count, so the next fix becomes the
		// new reference. A distance of exactly 10 is rejected.
		if (distance > 10) {
			count = 0;
			return true;
		}
		else if (distance < 10 && count < 5) {
			if (count == 4) {
				location.setBearing(0);
			}
			count++;
			return true;
		}
		else {
			return false;
		}
	}
}
