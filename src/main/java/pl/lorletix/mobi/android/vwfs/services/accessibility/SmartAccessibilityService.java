/*
 * Watches window-state changes through the accessibility framework to track which app activity is
 * in the foreground. Each real activity change is posted on EventBus2 as a ForegroundAppEvent. If
 * the RUN_WITH_FAVORITE_APP preference is on and the activity belongs to an enabled favorite app,
 * navigation starts and an OverlayEvent SHOW is posted. The cached favorites list is loaded in
 * onCreate and rebuilt whenever a preference key starting with "preference_key_" changes. A
 * listener registered in onCreate is removed in onDestroy.
 */
package pl.lorletix.mobi.android.vwfs.services.accessibility;

import android.accessibilityservice.AccessibilityService;
import android.content.ComponentName;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.view.accessibility.AccessibilityEvent;

import app.autoclose.ForegroundAppEvent;
import eventbus.EventBus2;
import app.logger.AppLogger;
import app.navigation.NavigationStarter;
import app.prefs2.AppPreferences;
import app.prefs2.PrefKey;
import app.resources2.MainApplication;
import app.ui.helpers.FavoriteAppStore;

import background.OverlayEvent;

import dialogs.SystemUiComponent;

import time.Clock;

import java.util.ArrayList;
import java.util.List;

import pl.lorletix.mobi.android.vwfs.utils.FavoriteApp;

public class SmartAccessibilityService extends AccessibilityService {

    /**
     * Only showOverlay sets this to true; onConfigurationChanged reads it to decide whether to
     * re-post the overlay.
     */
    private boolean overlayVisible = false;
    private final List<FavoriteApp> favoriteApps = new ArrayList<>();
    /**
     * Holds the last foreground activity, excluding system UI components, which return before this
     * is set.
     */
    private ComponentName currentComponent = null;
    private SharedPreferences.OnSharedPreferenceChangeListener preferenceListener = new SharedPreferences.OnSharedPreferenceChangeListener() {

        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
            // Favorite app settings changed, reload the enabled list
            if (key.startsWith("preference_key_")) {
                loadFavoriteApps();
            }
        }
    };

    /**
     * Clears the list before refilling it, so repeated preference changes never stack up duplicate
     * entries.
     */
    private void loadFavoriteApps() {
        favoriteApps.clear();
        for (FavoriteApp favoriteApp : FavoriteApp.getAllApps()) {
            if (FavoriteAppStore.isFavoriteEnabled(favoriteApp)) {
                favoriteApps.add(favoriteApp);
            }
        }
    }

    private void showOverlay() {
        overlayVisible = true;
        postOverlayState(true);
    }

    /**
     * Returns true only when the component maps to a known favorite app and that app is enabled in
     * FavoriteAppStore. The check reads the store directly, not the cached favoriteApps list.
     */
    private boolean tryLaunchFavorite(ComponentName componentName) {
        FavoriteApp appByComponent = FavoriteApp.getByComponentName(componentName);
        if ((appByComponent != null) && FavoriteAppStore.isFavoriteEnabled(appByComponent)) {
            NavigationStarter.startNavigation(appByComponent, Clock.now());
            return true;
        }
        return false;
    }

    private void postOverlayState(boolean show) {
        OverlayEvent.OverlayAction action = (show) ? OverlayEvent.OverlayAction.SHOW : OverlayEvent.OverlayAction.HIDE;
        EventBus2.post(new OverlayEvent(action));
    }

    private void handleFavoriteLaunch(ComponentName componentName) {
        // The && short-circuits, so when the preference is off, no lookup is made and navigation
        // is never started.
        if (AppPreferences.getBoolean3(PrefKey.RUN_WITH_FAVORITE_APP) && tryLaunchFavorite(componentName)) {
            showOverlay();
        }
    }

    /**
     * A NameNotFoundException means the window's class is not a registered activity, for example a
     * dialog or a popup, so null tells the caller to ignore the event.
     */
    private ActivityInfo findActivityInfo(ComponentName componentName) {
        try {
            return getPackageManager().getActivityInfo(componentName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
        // Only window-state changes with both a package and a class name can be turned into a
        // ComponentName; every other event is dropped.
        if ((event.getEventType() == AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED) && (event.getPackageName() != null) && (event.getClassName() != null)) {
            ComponentName componentName = new ComponentName(event.getPackageName().toString(), event.getClassName().toString());
            if (findActivityInfo(componentName) != null) {
                AppLogger.logDebug("SmartAccessibility " + componentName.getClassName());
                AppLogger.logDebug("SmartAccessibility " + componentName.getPackageName());
                AppLogger.logDebug("SmartAccessibility " + componentName.getShortClassName());
                if (SystemUiComponent.matches(componentName)) {
                    return;
                }
                this.currentComponent = componentName;
                EventBus2.instance.post(new ForegroundAppEvent(componentName));
                // This uses contains, not equals, so any package whose name includes this app's
                // package name is also skipped before the favorite launch.
                if (componentName.getPackageName().contains(MainApplication.getAppContext().getPackageName())) {
                    return;
                }
                handleFavoriteLaunch(componentName);
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Posting HIDE and then SHOW makes the overlay redraw for the new configuration, such as a
        // rotation.
        if (this.overlayVisible) {
            postOverlayState(false);
            postOverlayState(true);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        loadFavoriteApps();
        // Favorites are loaded before the listener is registered, so the list is filled even if no
        // preference ever changes.
        AppPreferences.getDefaultPrefs().registerOnSharedPreferenceChangeListener(this.preferenceListener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppPreferences.getDefaultPrefs().unregisterOnSharedPreferenceChangeListener(this.preferenceListener);
    }

    @Override
    public void onInterrupt() {
    }
}
