package app.map4;

import app.resources2.R;

/** Strings the code reads by name; each one is the generated R value. */
public final class StringIds {
    public static final int app_name = R.string.app_name;
    public static final int appSettings = R.string.appSettings;
    public static final int appStyleAuto = R.string.appStyleAuto;
    public static final int appStyleDay = R.string.appStyleDay;
    public static final int appStyleNight = R.string.appStyleNight;
    public static final int cancel_notify = R.string.cancel_notify;
    public static final int distanceLabel = R.string.distanceLabel;
    public static final int durationSuffix = R.string.durationSuffix;
    public static final int favorites = R.string.favorites;
    public static final int history = R.string.history;
    public static final int kilometerUnit = R.string.kilometerUnit;
    public static final int locationPermissionRowText = R.string.locationPermissionRowText;
    public static final int locationPermissionRowTitle = R.string.locationPermissionRowTitle;
    public static final int locationPermissionTitle = R.string.locationPermissionTitle;
    public static final int loginRequiredMessage = R.string.loginRequiredMessage;
    public static final int loginRequiredTitle = R.string.loginRequiredTitle;
    public static final int muteBackgroundSound = R.string.muteBackgroundSound;
    public static final int naviFerry = R.string.naviFerry;
    public static final int naviFerryDescription = R.string.naviFerryDescription;
    public static final int naviToll = R.string.naviToll;
    public static final int naviTollDescription = R.string.naviTollDescription;
    public static final int naviVoiceMessage = R.string.naviVoiceMessage;
    public static final int no_location = R.string.no_location;
    public static final int poiStateTitle = R.string.poiStateTitle;
    public static final int redListText = R.string.redListText;
    public static final int report_fifth = R.string.report_fifth;
    public static final int report_first = R.string.report_first;
    public static final int report_fourth = R.string.report_fourth;
    public static final int report_second = R.string.report_second;
    public static final int report_third = R.string.report_third;
    public static final int routeSettings = R.string.routeSettings;
    public static final int screenTitle = R.string.screenTitle;
    public static final int search_failed = R.string.search_failed;
    public static final int search_no_results_message = R.string.search_no_results_message;
    public static final int search_no_results_title = R.string.search_no_results_title;
    public static final int soundPoiBeep = R.string.soundPoiBeep;
    public static final int soundsDuringCallMuted = R.string.soundsDuringCallMuted;
    public static final int soundSettings = R.string.soundSettings;
    public static final int soundVoiceMessage = R.string.soundVoiceMessage;
    public static final int speedLimitTitle = R.string.speedLimitTitle;
    public static final int speedLimitValue = R.string.speedLimitValue;
    public static final int startPointPlaceholder = R.string.startPointPlaceholder;
    public static final int string_location_disabled_info = R.string.string_location_disabled_info;
}
