package app.resources;

import app.resources2.R;

/** Strings the code reads by name; each one is the generated R value. */
public final class StringIds {
    public static final int emulator_not_supported = R.string.emulator_not_supported;
    public static final int introDescription = R.string.introDescription;
    public static final int introTitle = R.string.introTitle;
    public static final int menuAbout = R.string.menuAbout;
    public static final int menuFaq = R.string.menuFaq;
    public static final int menuLogout = R.string.menuLogout;
    public static final int menuPrivacyPolicy = R.string.menuPrivacyPolicy;
    public static final int menuProfile = R.string.menuProfile;
    public static final int menuPromoCode = R.string.menuPromoCode;
    public static final int menuSettings = R.string.menuSettings;
    public static final int menuTerms = R.string.menuTerms;
    public static final int menuVehicle = R.string.menuVehicle;
    public static final int noAccessSubtitle = R.string.noAccessSubtitle;
    public static final int noAccessTitle = R.string.noAccessTitle;
}
