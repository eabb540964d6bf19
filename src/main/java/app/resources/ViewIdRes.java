package app.resources;

import app.resources2.R;

/** View ids the code reads by name; each one is the generated R value. */
public final class ViewIdRes {
    public static final int myLocationView = R.id.myLocationView;
}
