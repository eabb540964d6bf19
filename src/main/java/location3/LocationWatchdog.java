/*
 * A location callback with a start and stop lifecycle. LocationService calls initialize and
 * uninitialize.
 */
package location3;

public interface LocationWatchdog extends LocationCallback2 {

	void initialize();

	void uninitialize();
}
