package app.resources2;

/** Drawables the code reads by name; each one is the generated R value. */
public final class LevelRes {
    public static final int bandHigh = R.drawable.band_high;
    public static final int bandLow = R.drawable.band_low;
    public static final int bandMedium = R.drawable.band_medium;
    public static final int cupHigh = R.drawable.cup_high;
    public static final int cupLow = R.drawable.cup_low;
    public static final int cupMedium = R.drawable.cup_medium;
}
