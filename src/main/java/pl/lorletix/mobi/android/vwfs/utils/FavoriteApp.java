/*
 * Describes a fixed set of known apps. Each entry carries a display name, a package name, an
 * optional activity class name, a navigation flag and an enabled-by-default flag, and Gson
 * serialises all five through @Expose. The static helpers walk values() in declaration order,
 * either to split the entries by the navigation flag or to find the entry matching a component or
 * package. A component matches when its package is equal and, if the entry names a class, its
 * class is equal too.
 */
package pl.lorletix.mobi.android.vwfs.utils;

import android.content.ComponentName;

import androidx.annotation.Keep;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Enum zawierający znane popularne aplikacje
 */
@Keep
public enum FavoriteApp implements Serializable {
    // "GPS"
    GOOGLE_MAP("Google Maps", "com.google.android.apps.maps", true, true),
    NAVI_EXPERT("NaviExpert", "pl.naviexpert.market", true, true),
    NAVI_EXPERT_TMOBILE("Nawigacja T-Mobile", "com.naviexpert.NaviExpert", true, true),
    NAVI_EXPERT_PLUS("Nawigacja Plus", "com.naviexpert.NaviExpert_Plus", true, true),
    NAVI_EXPERT_PLAY("Nawigacja Play", "com.naviexpert.NaviExpert_Play", true, true),
    NAVI_EXPERT_ORANGE("Nawigacja Orange", "com.naviexpert.Orange", true, true),
    SYGIC_CAR("Sygic Car Navigation", "com.sygic.incar", true, true),
    SYGIC_OFFLINE("Sygic", "com.sygic.aura", true, true),
    SYGIC_TRUCK("Sygic Truck", "com.sygic.truck", true, true),
    SYGIC_TAXI("Sygic Taxi", "com.sygic.taxi", true, true),
    AUTO_MAPA("AutoMapa", "pl.aqurat.automapa", true, true),
    WAZE("Waze", "com.waze", true, true),
    TOMTOM("TomTom", "com.tomtom.gplay.navapp", true, true),
    HERE("HERE WeGo", "com.here.app.maps", true, true),
    /**
     * This is the only entry with a class name, so getByComponentName matches it just for that
     * exact activity and not for any other component of the package. It is marked as navigation
     * but is not enabled by default.
     */
    GOOGLE_MAPS_LITE("Maps Go", "com.android.chrome",  "org.chromium.chrome.browser.webapps.WebApkActivity", true, false),

    // "NIE GPS"
    SPOTIFY("Spotify", "com.spotify.music", false, false),
    TIDAL("Tidal", "com.aspiro.tidal", false, false),
    AUDIOTEKA("Audioteka", "pl.k2.droidoaudioteka", false, false);

    @Expose
    @SerializedName("name")
    private final String name;
    @Expose
    @SerializedName("packgaeName")
    private final String packageName;
    /**
     * This is an empty string, never null, when the four-argument constructor is used, and
     * isFavouriteApp treats empty as "any class in the package".
     */
    @Expose
    @SerializedName("className")
    private final String className;
    @Expose
    @SerializedName("navigation")
    private final boolean navigation;

    @Expose
    @SerializedName("enabledByDefault")
    private final boolean enabledByDefault;

    /**
     * The class name is set to "" rather than null so that isFavouriteApp can call isEmpty()
     * without a null check.
     */
    FavoriteApp(String name, String packageName, boolean isGps, boolean enabled) {
        this.name = name;
        this.packageName = packageName;
        this.className = "";
        this.navigation = isGps;
        this.enabledByDefault = enabled;
    }

    FavoriteApp(String name, String packageName, String className, boolean isGps, boolean enabled) {
        this.name = name;
        this.packageName = packageName;
        this.className = className;
        this.navigation = isGps;
        this.enabledByDefault = enabled;
    }

    /**
     * This returns a new mutable ArrayList on every call, so callers can sort or trim it without
     * affecting the enum.
     */
    public static List<FavoriteApp> getAllApps() {
        FavoriteApp[] values = values();
        List<FavoriteApp> apps = new ArrayList<>();
        for (FavoriteApp value : values) {
            apps.add(value);
        }
        return apps;
    }

    /**
     * This keeps declaration order and includes the entry with a class name, because only the
     * navigation flag is tested.
     */
    public static List<FavoriteApp> getAllGps() {
        FavoriteApp[] values = values();
        List<FavoriteApp> apps = new ArrayList<>();
        for (FavoriteApp value : values) {
            if (value.isNavigationApp()) {
                apps.add(value);
            }
        }
        return apps;
    }

    /**
     * This is the exact complement of getAllGps, so the two lists together always hold every
     * constant once.
     */
    public static List<FavoriteApp> getAllOthers() {
        FavoriteApp[] values = values();
        List<FavoriteApp> apps = new ArrayList<>();
        for (FavoriteApp value : values) {
            if (!value.isNavigationApp()) {
                apps.add(value);
            }
        }
        return apps;
    }

    /**
     * Returns the first match in declaration order, or null when nothing matches. componentName
     * must not be null.
     */
    public static FavoriteApp getByComponentName(ComponentName componentName) {
        for (FavoriteApp app : values()) {
            if (app.isFavouriteApp(componentName)) return app;
        }
        return null;
    }

    /**
     * The argument is the receiver of equals, so a null packageName throws. The class name is
     * ignored here, so the entry with a class name matches on its package alone, unlike
     * getByComponentName.
     */
    public static FavoriteApp getByPackageName(String packageName) {
        for (FavoriteApp app : values()) {
            if (packageName.equals(app.getPackageName()))
                return app;
        }
        return null;
    }

    public String getAppName() {
        return name;
    }

    public String getClassName() {
        return className;
    }

    public String getPackageName() {
        return packageName;
    }

    public boolean isEnabledByDefault() {
        return enabledByDefault;
    }

    /**
     * For example, with className "" any component in the package gives true. For the entry with a
     * class name, a component in the same package but with another class gives false.
     */
    public boolean isFavouriteApp(ComponentName componentName) {
        return componentName.getPackageName().equals(packageName)
                && (className.isEmpty() || className.equals(componentName.getClassName()));
    }

    public boolean isNavigationApp() {
        return navigation;
    }

    @Override
    public String toString() {
        // This yields "name: packageName", built from the display name and not the constant name.
        return name + ": " + packageName;
    }
}
