package app.map4;

import app.resources2.R;

/** Colours the code reads by name; each one is the generated R value. */
public final class ColorIds {
    public static final int actionIconTint = R.color.actionIconTint;
    public static final int alert_content = R.color.alert_content;
    public static final int cloudTint = R.color.cloudTint;
    public static final int colorBronze = R.color.colorBronze;
    public static final int colorDisabled = R.color.colorDisabled;
    public static final int colorEnabled = R.color.colorEnabled;
    public static final int colorGold = R.color.colorGold;
    public static final int colorNone = R.color.colorNone;
    public static final int colorSelected = R.color.colorSelected;
    public static final int colorSilver = R.color.colorSilver;
    public static final int info_content = R.color.info_content;
    public static final int maneuverIconTint = R.color.maneuverIconTint;
    public static final int ROUTE_BACKGROUND = R.color.ROUTE_BACKGROUND;
    public static final int ROUTE_TEXT = R.color.ROUTE_TEXT;
    public static final int speedFarOver = R.color.speedFarOver;
    public static final int speedNormal = R.color.speedNormal;
    public static final int speedSlightlyOver = R.color.speedSlightlyOver;
    public static final int waypointEndTint = R.color.waypointEndTint;
}
