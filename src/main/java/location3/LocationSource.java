/*
 * A GPS-state source with a lifecycle. LocationService starts it in onCreateAsync and stops it in
 * onDestroyAsync.
 */
package location3;

public interface LocationSource {

	void initialize();

	void uninitialize();

	void setActive(final boolean active);
}
