package res;

import app.resources2.R;

/** Layouts the code reads by name; each one is the generated R value. */
public final class Layouts {
    public static final int activity_discount = R.layout.activity_discount;
    public static final int activity_pois = R.layout.activity_pois;
    public static final int view_poi_button = R.layout.view_poi_button;
    public static final int view_poi_notify = R.layout.view_poi_notify;
}
