package resources;

import app.resources2.R;

/** Sounds the code reads by name; each one is the generated R value. */
public final class SoundResIds {
    public static final int BEREAVED_CORNER = R.raw.bereaved_corner;
    public static final int HAZARD = R.raw.hazard;
    public static final int HIGH_SPEED_CAMERA = R.raw.high_speed_camera;
    public static final int IN_CAR_ALERT = R.raw.in_car_alert;
    public static final int SPEED_CAMERA = R.raw.speed_camera;
    public static final int TWICE_LIMITED_SPEED_CAMERA = R.raw.twice_limited_speed_camera;
    public static final int WAZE_FIRST_ALERT = R.raw.waze_first_alert;
}
