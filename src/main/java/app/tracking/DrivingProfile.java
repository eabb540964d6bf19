/*
 * Holds one driving-session summary for Gson; every field is marked with Expose, so a Gson that
 * skips unannotated fields still writes all six under the names given.
 */
package app.tracking;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DrivingProfile {
	@Expose
	@SerializedName("drivingTime")
	private long drivingTime;
	@Expose
	@SerializedName("distance")
	private int distance;
	/**
	 * The JSON key is "harshBreakingPercent" while the field is harshBrakingPercent, so renaming
	 * either one changes the wire format.
	 */
	@Expose
	@SerializedName("harshBreakingPercent")
	private int harshBrakingPercent;
	@Expose
	@SerializedName("harshAccPercent")
	private int harshAccPercent;
	@Expose
	@SerializedName("startTime")
	private long startTime;
	@Expose
	@SerializedName("score")
	private int score;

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
		// Names and values are joined without separators, e.g. drivingTime 10 and distance 5 give
		// "drivingTime:10distance5"; Gson, not this string, produces the JSON.
		return "profileData:{drivingTime:" + drivingTime + "distance" + distance + "harshBreakingPercent"
				+ harshBrakingPercent + "harshAccPercent" + harshAccPercent + "startTime" + startTime + "score"
				+ score + "}";
	}
}
