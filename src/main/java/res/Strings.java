package res;

import app.resources2.R;

/** Strings the code reads by name; each one is the generated R value. */
public final class Strings {
    public static final int cancel = R.string.cancel;
    public static final int discount_description = R.string.discount_description;
    public static final int discount_more_url = R.string.discount_more_url;
    public static final int location_unavailable = R.string.location_unavailable;
    public static final int pois_load_error = R.string.pois_load_error;
    public static final int retry = R.string.retry;
}
