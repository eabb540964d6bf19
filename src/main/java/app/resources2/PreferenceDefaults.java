package app.resources2;

/** Preference screens the code reads by name; each one is the generated R value. */
public final class PreferenceDefaults {
    public static final int additionalPreferences = R.xml.additional_preferences;
    public static final int basePreferences = R.xml.base_preferences;
    public static final int extraPreferences = R.xml.extra_preferences;
    public static final int primaryPreferences = R.xml.primary_preferences;
    public static final int secondaryPreferences = R.xml.secondary_preferences;
}
