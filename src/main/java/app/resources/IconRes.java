package app.resources;

import app.resources2.R;

/** Drawables the code reads by name; each one is the generated R value. */
public final class IconRes {
    public static final int chargeStation = R.drawable.charge_station;
    public static final int cursorDefault = R.drawable.cursor_default;
    public static final int cursorHighAccuracy = R.drawable.cursor_high_accuracy;
    public static final int DISTANCE_DIFF = R.drawable.distance_diff;
    public static final int iconE = R.drawable.icon_e;
    public static final int iconF = R.drawable.icon_f;
    public static final int iconG = R.drawable.icon_g;
    public static final int iconI = R.drawable.icon_i;
    public static final int iconJ = R.drawable.icon_j;
    public static final int iconK = R.drawable.icon_k;
    public static final int iconL = R.drawable.icon_l;
    public static final int iconLowD = R.drawable.icon_low_d;
    public static final int iconLowE = R.drawable.icon_low_e;
    public static final int iconLowH = R.drawable.icon_low_h;
    public static final int iconLowK = R.drawable.icon_low_k;
    public static final int iconLowN = R.drawable.icon_low_n;
    public static final int iconLowY = R.drawable.icon_low_y;
    public static final int iconM = R.drawable.icon_m;
    public static final int iconN = R.drawable.icon_n;
    public static final int iconO = R.drawable.icon_o;
    public static final int iconQ = R.drawable.icon_q;
    public static final int locationIcon = R.drawable.location_icon;
    public static final int petrolStation = R.drawable.petrol_station;
    public static final int routeEndpoint = R.drawable.route_endpoint;
    public static final int T = R.drawable.t;
    public static final int TOLL = R.drawable.toll;
    public static final int volkswagen = R.drawable.volkswagen;
    public static final int z = R.drawable.z;
}
