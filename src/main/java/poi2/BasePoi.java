/*
 * Holds a POI's id, distance, course, location and a packed flags word, and implements the PoiInfo
 * accessors as plain fields. Bits 0-15 of flags give the POI type, and the higher bits are
 * returned shifted down as extra bits. There is no setter for flags here, so subclasses assign it
 * directly. Equality and hashing cover all five fields, and toString labels the flags through
 * CameraLookup.
 */
package poi2;

import app.camera.CameraLookup;
import pl.lorletix.libraries.events.model.ILocation;

/**
 * Szczegoly POI
 */
public abstract class BasePoi implements PoiInfo {
	private long poiId;

	@Override
	public void setId(long id) {
		this.poiId = id;

	}

	@Override
	public long getId() {
		return this.poiId;
	}


	/**
	 * Odleglosc
	 */
	private int distance;

	/**
	 * Namiar na POI
	 */
	private int course;

	/**
	 * Lokalizacja POI
	 */
	private ILocation location;

	/**
	 * Flagi ze specyfika dla POI
	 * bity 0-15: rodzaj POI
	 * bity od 16 wzwyz: dodatkowe bity POI
	 */
	protected long flags;

	@Override
	public long getFlags() {
		return flags;
	}

	@Override
	public long getPoiType() {
		// Masking keeps only bits 0-15, so for flags 0x30005 the type is 5.
		return ((flags) & (0xFFFF));
	}

	@Override
	public void setDistance(int distance) {
		this.distance = distance;
	}

	@Override
	public void setCourse(int course) {
		this.course = course;
	}

	@Override
	public void setLocation(ILocation location) {
		this.location = location;
	}

	@Override
	public int getDistance() {
		return distance;
	}

	@Override
	public int getCourse() {
		return course;
	}

	@Override
	public ILocation getLocation() {
		return location;
	}

	@Override
	public long getExtraBits() {
		// The arithmetic shift drops the type bits, so 0x30005 yields 3, and a negative flags
		// value keeps its sign.
		return flags >> 16;
	}

	@Override
	public String toString() {
		return "id=" + poiId
			+ ", distance=" + distance
			+ ", course=" + course
			+ ", location=" + location
			+ ", poiType=" + CameraLookup.labelOf(flags);
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		// Comparing classes means instances of different subclasses are never equal, even when
		// their fields match.
		if (o == null || getClass() != o.getClass()) return false;

		BasePoi basePoi = (BasePoi) o;

		if (poiId != basePoi.poiId) return false;
		if (distance != basePoi.distance) return false;
		if (course != basePoi.course) return false;
		if (flags != basePoi.flags) return false;
		return location != null ? location.equals(basePoi.location) : basePoi.location == null;
	}

	@Override
	public int hashCode() {
		int result = (int) (poiId ^ (poiId >>> 32));
		result = 31 * result + distance;
		result = 31 * result + course;
		result = 31 * result + (location != null ? location.hashCode() : 0);
		result = 31 * result + (int) (flags ^ (flags >>> 32));
		return result;
	}
}
