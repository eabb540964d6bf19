package map;

import app.resources2.R;

/** Layouts the code reads by name; each one is the generated R value. */
public final class LayoutIds {
    public static final int dashboard = R.layout.dashboard;
}
