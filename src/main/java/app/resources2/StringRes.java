package app.resources2;

/** Strings the code reads by name; each one is the generated R value. */
public final class StringRes {
    public static final int boundary_minimum_km = R.string.boundary_minimum_km;
    public static final int boundary_year_track_count = R.string.boundary_year_track_count;
    public static final int dppsGpsRetrivingError = R.string.dppsGpsRetrivingError;
    public static final int dppsNearbyStatus = R.string.dppsNearbyStatus;
    public static final int dppsNoConnection = R.string.dppsNoConnection;
    public static final int dppsPlayingNotAllowed = R.string.dppsPlayingNotAllowed;
    public static final int dppsShowingUpToVehiclesInArea = R.string.dppsShowingUpToVehiclesInArea;
    public static final int dppsTurnOn = R.string.dppsTurnOn;
    public static final int km_separator = R.string.km_separator;
}
