package app.base;

import app.resources2.R;

/** Strings the code reads by name; each one is the generated R value. */
public final class StringIds {
    public static final int offerCustomError = R.string.offerCustomError;
    public static final int offerNetworkError = R.string.offerNetworkError;
}
