package resources;

import app.resources2.R;

/** Strings the code reads by name; each one is the generated R value. */
public final class StringIds {
    public static final int autoStartPreferences = R.string.autoStartPreferences;
    public static final int autoStartScreenTitle = R.string.autoStartScreenTitle;
    public static final int bluetoothDevicesCategoryKey = R.string.bluetoothDevicesCategoryKey;
    public static final int favoriteAppsCategoryKey = R.string.favoriteAppsCategoryKey;
    public static final int generalPreferences = R.string.generalPreferences;
    public static final int homeActionDescription = R.string.homeActionDescription;
    public static final int soundsPreferences = R.string.soundsPreferences;
    public static final int titlePlaceholder = R.string.titlePlaceholder;
    public static final int warningsPreferences = R.string.warningsPreferences;
    public static final int webViewTitle = R.string.webViewTitle;
}
