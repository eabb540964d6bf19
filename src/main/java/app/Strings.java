package app;

import app.resources2.R;

/** Strings the code reads by name; each one is the generated R value. */
public final class Strings {
    public static final int fakeGpsConfirm = R.string.fakeGpsConfirm;
    public static final int fakeGpsMessage = R.string.fakeGpsMessage;
    public static final int fakeGpsTitle = R.string.fakeGpsTitle;
}
