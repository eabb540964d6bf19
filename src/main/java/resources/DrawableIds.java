package resources;

import app.resources2.R;

/** Drawables the code reads by name; each one is the generated R value. */
public final class DrawableIds {
    public static final int DETAILS = R.drawable.details;
    public static final int homeIndicatorIcon = R.drawable.home_indicator_icon;
    public static final int ic_favourites = R.drawable.ic_favourites;
    public static final int ic_history = R.drawable.ic_history;
    public static final int ic_home = R.drawable.ic_home;
    public static final int ic_work = R.drawable.ic_work;
    public static final int PAN = R.drawable.pan;
    public static final int RECENTER = R.drawable.recenter;
    public static final int ROUTE = R.drawable.route;
    public static final int SEARCH = R.drawable.search;
    public static final int SWITCH = R.drawable.ic_switch;
    public static final int ZOOM_IN = R.drawable.zoom_in;
    public static final int ZOOM_OUT = R.drawable.zoom_out;
}
