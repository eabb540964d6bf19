package resources;

import app.resources2.R;

/** Layouts and Preference screens the code reads by name; each one is the generated R value. */
public final class LayoutIds {
    public static final int activityHomeWork = R.layout.activity_home_work;
    public static final int bluetoothPreferences = R.xml.bluetooth_preferences;
    public static final int favoriteAppsPreferences = R.xml.favorite_apps_preferences;
    public static final int fragmentLocationAction = R.layout.fragment_location_action;
    public static final int fragmentMapLocation = R.layout.fragment_map_location;
    public static final int naviCloud = R.layout.navi_cloud;
    public static final int poiNearestView = R.layout.poi_nearest_view;
}
