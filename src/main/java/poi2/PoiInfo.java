package poi2;

import pl.lorletix.libraries.events.model.ILocation;

/**
 * Bazowe szczegoly POI
 */
public interface PoiInfo {
	long getFlags();

	void setId(long id);

	/**
	 * Bity flag dla POI od 16 wzwyz
	 */
	long getExtraBits();

	int getDistance();

	ILocation getLocation();

	void setDistance(int distance);

	int getCourse();

	/**
	 * Low 16 bits of the flags; the higher bits come from getExtraBits.
	 */
	long getPoiType();

	void setLocation(ILocation location);

	long getId();

	void setCourse(int course);
}
