package app.resources2;

/** Plurals the code reads by name; each one is the generated R value. */
public final class PluralRes {
    public static final int autoCloseTime = R.plurals.autoCloseTime;
    public static final int days_left_value = R.plurals.days_left_value;
    public static final int daysLeft = R.plurals.daysLeft;
    public static final int demo_expiration_text = R.plurals.demo_expiration_text;
    public static final int hours = R.plurals.hours;
    public static final int minutes = R.plurals.minutes;
    public static final int offersExpiration = R.plurals.offersExpiration;
    public static final int tracks = R.plurals.tracks;
}
