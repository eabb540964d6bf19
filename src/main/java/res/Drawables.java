package res;

import app.resources2.R;

/** Drawables the code reads by name; each one is the generated R value. */
public final class Drawables {
    public static final int ic_poi_cancel = R.drawable.ic_poi_cancel;
}
