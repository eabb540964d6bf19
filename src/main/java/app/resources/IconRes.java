package app.resources;

import app.resources2.R;

/** Drawables the code reads by name; each one is the generated R value. */
public final class IconRes {
    public static final int chargeStation = R.drawable.charge_station;
    public static final int cursorDefault = R.drawable.cursor_default;
    public static final int cursorHighAccuracy = R.drawable.cursor_high_accuracy;
    public static final int DISTANCE_DIFF = R.drawable.distance_diff;
    public static final int iconE = R.drawable.poi_icon_290;
    public static final int iconF = R.drawable.poi_icon_117;
    public static final int iconG = R.drawable.poi_icon_147;
    public static final int iconI = R.drawable.poi_icon_9;
    public static final int iconJ = R.drawable.poi_icon_25;
    public static final int iconK = R.drawable.poi_icon_26;
    public static final int iconL = R.drawable.poi_icon_85;
    public static final int iconLowD = R.drawable.poi_icon_30;
    public static final int iconLowE = R.drawable.poi_icon_347;
    public static final int iconLowH = R.drawable.poi_icon_selected;
    public static final int iconLowK = R.drawable.poi_icon_29;
    public static final int iconLowN = R.drawable.poi_icon_551;
    public static final int iconLowY = R.drawable.poi_icon_131;
    public static final int iconM = R.drawable.poi_icon_27;
    public static final int iconN = R.drawable.poi_icon_31;
    public static final int iconO = R.drawable.poi_icon_28;
    public static final int iconQ = R.drawable.poi_icon_292;
    public static final int locationIcon = R.drawable.location_icon;
    public static final int petrolStation = R.drawable.petrol_station;
    public static final int routeEndpoint = R.drawable.route_endpoint;
    public static final int roadworksArea = R.drawable.roadworks_area;
    public static final int TOLL = R.drawable.toll;
    public static final int volkswagen = R.drawable.volkswagen;
    public static final int roadworksFinished = R.drawable.roadworks_finished;
}
