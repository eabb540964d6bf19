package viewresources;

import app.resources2.R;

/** Layouts the code reads by name; each one is the generated R value. */
public final class LayoutIds {
    public static final int map_speed_limit_view = R.layout.map_speed_limit_view;
    public static final int map_speed_view = R.layout.map_speed_view;
}
