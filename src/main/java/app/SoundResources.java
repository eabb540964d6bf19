package app;

import app.resources2.R;

/** Sounds the code reads by name; each one is the generated R value. */
public final class SoundResources {
    public static final int sound_148 = R.raw.in_car_alert;
    public static final int sound_24 = R.raw.speed_camera;
    public static final int sound_43 = R.raw.high_speed_camera;
    public static final int sound_5 = R.raw.waze_first_alert;
    public static final int sound_6 = R.raw.hazard;
    public static final int sound_67 = R.raw.twice_limited_speed_camera;
    public static final int sound_87 = R.raw.bereaved_corner;
}
