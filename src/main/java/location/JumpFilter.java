/*
 * Rejects null fixes, fixes near (0,0), and fixes more than 1000 from the last accepted one. On
 * the fourth such jump in a row the fix is accepted. A rejected (0,0) fix leaves the jump count
 * unchanged.
 */
package location;

import pl.lorletix.libraries.events.model.ILocation;
import pl.lorletix.mobi.android.vwfs.services.location.YanosikLocation;

public class JumpFilter implements LocationFilter {
	private ILocation lastLocation;
	private int jumpCount;

	public JumpFilter() {
		jumpCount = 0;
	}

	@Override
	public boolean accept(ILocation location) {
		if (location == null) {
			return false;
		}
		if (lastLocation != null) {
			if (location.roundedDistanceTo(lastLocation) > 1000) {

				jumpCount++;
				if (jumpCount > 3) {
					lastLocation = new YanosikLocation(location);
				}
				else {
					return false;
				}
			}
		}

		if (Math.abs(location.getLatitude()) < 0.001) {
			if (Math.abs(location.getLongitude()) < 0.001) {
				return false;
			}
		}

		lastLocation = new YanosikLocation(location);
		jumpCount = 0;
		return true;
	}
}
