package app.resources;

import app.resources2.R;

/** Colours and Layouts the code reads by name; each one is the generated R value. */
public final class ColorRes2 {
    public static final int roadworksFinished = R.color.roadworksFinished;
    public static final int timePopup = R.layout.time_popup;
    public static final int timePopupAlternative = R.layout.time_popup_alternative;
    public static final int twoLineCloud = R.layout.two_line_cloud;
    public static final int waypoint = R.layout.waypoint;
}
