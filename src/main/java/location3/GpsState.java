/*
 * Two GPS states, sent inside PositionHolder. AutoCloseService acts on INACTIVE.
 */
package location3;

public enum GpsState {
	ACTIVE,
	INACTIVE
}
