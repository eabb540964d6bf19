package app;

import app.resources2.R;

/** Drawables the code reads by name; each one is the generated R value. */
public final class Drawables {
    public static final int activeBar = R.drawable.active_bar;
    public static final int activeEdge = R.drawable.active_edge;
    public static final int inactiveBar = R.drawable.inactive_bar;
    public static final int inactiveEdge = R.drawable.inactive_edge;
}
