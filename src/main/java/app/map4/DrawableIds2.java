package app.map4;

import app.resources2.R;

/** Drawables the code reads by name; each one is the generated R value. */
public final class DrawableIds2 {
    public static final int arrowEast = R.drawable.arrow_east;
    public static final int arrowNorth = R.drawable.arrow_north;
    public static final int arrowNorthEast = R.drawable.arrow_north_east;
    public static final int arrowNorthWest = R.drawable.arrow_north_west;
    public static final int arrowSouth = R.drawable.arrow_south;
    public static final int arrowSouthEast = R.drawable.arrow_south_east;
    public static final int arrowSouthWest = R.drawable.arrow_south_west;
    public static final int arrowWest = R.drawable.arrow_west;
    public static final int backgroundSelected = R.drawable.background_selected;
    public static final int car_notification_icon = R.drawable.car_notification_icon;
    public static final int cloudBackground = R.drawable.cloud_background;
    public static final int drawable_ic_gps_off = R.drawable.drawable_ic_gps_off;
    public static final int favoriteAdded = R.drawable.favorite_added;
    public static final int favoriteRemoved = R.drawable.favorite_removed;
    public static final int homeIcon = R.drawable.home_icon;
    public static final int ic_favourite_active = R.drawable.ic_favourite_active;
    public static final int ic_favourite_inactive = R.drawable.ic_favourite_inactive;
    public static final int ic_report_fifth = R.drawable.ic_report_fifth;
    public static final int ic_report_first = R.drawable.ic_report_first;
    public static final int ic_report_fourth = R.drawable.ic_report_fourth;
    public static final int ic_report_second = R.drawable.ic_report_second;
    public static final int ic_report_third = R.drawable.ic_report_third;
    public static final int iconCancel = R.drawable.icon_cancel;
    public static final int iconCenter = R.drawable.icon_center;
    public static final int iconCharge = R.drawable.icon_charge;
    public static final int iconClose = R.drawable.icon_close;
    public static final int iconConfirm = R.drawable.icon_confirm;
    public static final int iconMapMenu = R.drawable.icon_map_menu;
    public static final int iconPan = R.drawable.icon_pan;
    public static final int iconPetrolStation = R.drawable.icon_petrol_station;
    public static final int iconSearch = R.drawable.icon_search;
    public static final int iconService = R.drawable.icon_service;
    public static final int iconZoomIn = R.drawable.icon_zoom_in;
    public static final int iconZoomOut = R.drawable.icon_zoom_out;
    public static final int icWaypointEnd = R.drawable.ic_waypoint_end;
    public static final int icWaypointMiddle = R.drawable.ic_waypoint_middle;
    public static final int icWaypointStart = R.drawable.ic_waypoint_start;
    public static final int notification_icon = R.drawable.notification_icon;
    public static final int routeBadgeBackground = R.drawable.route_badge_background;
    public static final int routeBadgeLongBackground = R.drawable.route_badge_long_background;
    public static final int speed_limit_background = R.drawable.speed_limit_background;
    public static final int workIcon = R.drawable.work_icon;
}
