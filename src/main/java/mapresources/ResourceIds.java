package mapresources;

import app.resources2.R;

/** View ids the code reads by name; each one is the generated R value. */
public final class ResourceIds {
    public static final int map_view = R.id.map_view;
}
