/*
 * Tracks activities through Android lifecycle callbacks, which are registered on the application
 * in onCreateAsync and unregistered in onDestroyAsync. The classes of created activities, except
 * the launcher, are kept in a set. That set is handed to the listener of each
 * ActivityClassesHolder event the local EventBus delivers. Start and stop calls are forwarded to a
 * BackgroundVisibilityTracker, which decides when the app is in the background. The resumed
 * activity is remembered so that onTrimMemory can skip the background switch when the configured
 * activity is in front.
 */
package lifecycle;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks2;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import config.AppConfig;
import app.device.Registry;
import app.logger.AppLogger;
import app.resources2.MainApplication;
import app.state.ToggleState;

import eventbus.EventBus;
import eventbus.EventBus2;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.HashSet;
import java.util.Set;

import pl.lorletix.mobi.android.vwfs.activities.WindowHelper;
import pl.lorletix.mobi.android.vwfs.activities.launcher.LauncherActivity;
import pl.lorletix.mobi.android.vwfs.services.common.implementation.BaseService;

public class ActivityLifecycleManager extends BaseService<ActivityClassesHolder> implements Application.ActivityLifecycleCallbacks {
    /**
     * Keyed by class, not instance: two live instances of one activity share a single entry, and
     * destroying either of them removes it.
     */
    private final Set<Class> activeActivities = new HashSet<>();
    private EventBus eventBus;
    private MainApplication application;
    private final BackgroundVisibilityTracker visibilityTracker;
    /**
     * The most recently resumed activity, read only by onTrimMemory to decide whether a memory
     * trim may mark the session as background.
     */
    private Activity currentActivity;

    public ActivityLifecycleManager(MainApplication mainApplication) {
        this.application = mainApplication;
        visibilityTracker = new BackgroundVisibilityTracker();
    }

    /**
     * Stores the activity's manifest name as a Crashlytics key; if the component can't be found,
     * the exception is swallowed and the key keeps its previous value.
     */
    private void setCrashlyticsActivityKey(Activity activity) {
        try {
            ActivityInfo activityInfo = activity.getPackageManager().getActivityInfo(activity.getComponentName(), PackageManager.GET_META_DATA);
            FirebaseCrashlytics.getInstance().setCustomKey("Current_Activity", activityInfo.name);
        } catch (PackageManager.NameNotFoundException ignored) {
        }
    }

    public void notifyActivityClasses(ActivityClassesHolder event) {
        // The listener receives the live set itself, so a reference it keeps will reflect later
        // creates and destroys.
        event.getListener().accept(activeActivities);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        AppLogger.logDebug("ActivityLifecycleManage onActivityCreated: " + activity.getClass().getSimpleName());
        setCrashlyticsActivityKey(activity);
        // The launcher is never added, so listeners never see it among the active classes.
        if(!activity.getClass().equals(LauncherActivity.class))
            activeActivities.add(activity.getClass());
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        AppLogger.logDebug("ActivityLifecycleManage onActivityDestroyed: " + activity.getClass().getSimpleName());
        // For the launcher this remove finds nothing, since it was never added.
        activeActivities.remove(activity.getClass());
    }

    @Override
    public void onActivityPaused(Activity activity) {
        AppLogger.logDebug("ActivityLifecycleManage onActivityPaused: " + activity.getClass().getSimpleName());
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
        AppLogger.logDebug("ActivityLifecycleManage onActivityResumed: " + activity.getClass().getSimpleName());
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        AppLogger.logDebug("ActivityLifecycleManageonActivitySaveInstanceState: " + activity.getClass().getSimpleName());
    }

    @Override
    public void onActivityStarted(Activity activity) {
        AppLogger.logDebug("ActivityLifecycleManage onActivityStarted: " + activity.getClass().getSimpleName());
        // Every start is paired with a hidden call on stop, which keeps the tracker's count of
        // visible activities balanced.
        visibilityTracker.onActivityShown(activity);
        WindowHelper.setupWindow(activity);
        WindowHelper.setMediaVolumeStream(activity);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        visibilityTracker.onActivityHidden(activity);
        AppLogger.logDebug("ActivityLifecycleManage onActivityStopped: " + activity.getClass().getSimpleName());
        // Cleared only when the activity stopping is the current one.
        if (currentActivity == activity) {
            currentActivity = null;
        }
    }

    @Override
    public void onCreateAsync() {
        super.onCreateAsync();
        // The bus is created here, so it is null until onCreateAsync runs; onDestroyAsync depends
        // on this having happened first.
        eventBus = new EventBus();
        eventBus.subscribe(ActivityClassesHolder.class, this::notifyActivityClasses);
        application.registerActivityLifecycleCallbacks(this);
        EventBus2.post(new ToggleState(true));
    }

    @Override
    public void onDestroyAsync() {
        super.onDestroyAsync();
        eventBus.unsubscribeAll();
        application.unregisterActivityLifecycleCallbacks(this);
        // Because the application is cleared here, a second onDestroyAsync would fail with a
        // NullPointerException at the unregister call.
        application = null;
    }

    @Override
    public void onNewExtras(Bundle extras) {
        super.onNewExtras(extras);
    }

    @Override
    protected String provideUniqueServiceTag() {
        return "ActivityLifecycleManage";
    }

    @Override
    protected boolean shouldRunOnUiThread() {
        // Returning true keeps the lifecycle work on the UI thread. BackgroundVisibilityTracker
        // creates its Handler on the thread that builds it, and it is built in the constructor.
        return true;
    }

    @Override
    public void onTrimMemory(int level) {
        // When the resumed activity is the class named by AppConfig, every trim level is ignored
        // and the session keeps its current state.
        if (currentActivity != null && currentActivity.getClass().equals(AppConfig.getActivityClass())) {
            return;
        }

        // Only TRIM_MEMORY_UI_HIDDEN with settings enabled marks the session as background; every
        // other level is ignored.
        if (level == ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN && Registry.getSettingsProvider().isEnabled()) {
            Registry.getSessionProvider().setInBackground(true);
            AppLogger.logDebug("ActivityLifecycleManage - onTrimMemory : UI_HIDDEN");
        }
    }
}
