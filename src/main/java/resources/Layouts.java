package resources;

import app.resources2.R;

/** Layouts the code reads by name; each one is the generated R value. */
public final class Layouts {
    public static final int activity_scanning = R.layout.activity_scanning;
    public static final int activityManualVehicle = R.layout.activity_manual_vehicle;
}
