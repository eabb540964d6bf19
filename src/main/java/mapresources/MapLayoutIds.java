package mapresources;

import app.resources2.R;

/** Layouts the code reads by name; each one is the generated R value. */
public final class MapLayoutIds {
    public static final int fragment_mapbox = R.layout.fragment_mapbox;
}
