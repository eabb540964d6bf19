/*
 * Route check whose isAvailable returns true in every case.
 */
package app.phonestate;

class AlwaysAvailableCheck implements SoundRouteCheck {
	@Override
	public boolean isAvailable() {
		return true;
	}
}
