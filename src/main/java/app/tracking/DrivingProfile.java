package app.tracking;

import c6.a_2;
import c6.c_2;

public class DrivingProfile {
	@a_2
	@c_2("drivingTime")
	private long drivingTime;
	@a_2
	@c_2("distance")
	private int distance;
	/**
	 * The annotation string keeps the spelling "harshBreakingPercent", unlike the field; renaming
	 * the field does not change it.
	 */
	@a_2
	@c_2("harshBreakingPercent")
	private int harshBrakingPercent;
	@a_2
	@c_2("harshAccPercent")
	private int harshAccPercent;
	@a_2
	@c_2("startTime")
	private long startTime;
	@a_2
	@c_2("score")
	private int score;

	/**
	 * Stores every value as given; nothing is validated or converted.
	 */
	public DrivingProfile(long drivingTime, int distance, int harshBrakingPercent, int harshAccPercent, long startTime,
			int score) {
		this.drivingTime = drivingTime;
		this.distance = distance;
		this.harshBrakingPercent = harshBrakingPercent;
		this.harshAccPercent = harshAccPercent;
		this.startTime = startTime;
		this.score = score;
	}

	@Override
	public String toString() {
		return "profileData:{drivingTime:" + drivingTime + "distance" + distance + "harshBreakingPercent"
				+ harshBrakingPercent + "harshAccPercent" + harshAccPercent + "startTime" + startTime + "score"
				+ score + "}";
	}
}
