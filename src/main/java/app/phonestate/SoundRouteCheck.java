package app.phonestate;

/**
 * Tells whether sound can be routed on this setup.
 */
interface SoundRouteCheck {
	boolean isAvailable();
}
