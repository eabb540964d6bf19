/*
 * Captures one location as coordinates, km/h speed, integer bearing and a timestamp in whole
 * seconds, in a serializable value.
 */
package app.tracking;

import java.io.Serializable;

import pl.lorletix.libraries.events.model.ILocation;
import pl.lorletix.mobi.android.vwfs.services.network.model.Coordinates;

import time.Clock;

public class GpsPosition implements Serializable {

	public GpsPosition(ILocation location) {
		// A null location keeps the default empty Coordinates and leaves time, speed and course at
		// zero.
		if (location == null) {
			return;
		}
		coordinates = new Coordinates(location);
		// Multiplying by 3.6 turns metres per second into km/h, and the int cast truncates, e.g.
		// 10.4 m/s becomes 37.
		speed = (int) (location.getSpeed() * 3.6f);
		course = (int) location.getBearing();
		// The timestamp comes from Clock when the object is built, not from the location fix.
		time = Clock.currentTimeMillis() / 1000;
	}

	public Coordinates getCoordinates() {
		return coordinates;
	}

	public int getCourse() {
		return course;
	}

	public int getSpeed() {
		return speed;
	}

	public long getTime() {
		return time;
	}

	@Override
	public String toString() {
		return "GpsPosition [coordinates=" + coordinates + ", time=" + time + ", speed=" + speed + ", course=" + course
				+ "]";
	}

	private Coordinates coordinates = new Coordinates();
	private long time;
	private int speed;
	private int course;

}
