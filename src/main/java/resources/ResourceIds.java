package resources;

import app.resources2.R;

/** View ids and Strings the code reads by name; each one is the generated R value. */
public final class ResourceIds {
    public static final int fragmentContainer = R.id.fragmentContainer;
    public static final int toolbarButton = R.id.toolbarButton;
    public static final int vehicleCar = R.string.vehicleCar;
    public static final int vehicleTruck = R.string.vehicleTruck;
}
