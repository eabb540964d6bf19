/*
 * Runs one-time app setup on start and tears session state down on stop, reporting each step to
 * the ServiceCallbacks listener. start does its work only while the settings provider reports not
 * initialized, and it ends by calling onAppReady. stop has no such guard and ends by calling
 * onIdle and posting a ToggleState(false) on EventBus2. Both methods drive the same session
 * provider from Registry, so the upgraded flag that start may set is reset in stop.
 */
package app.init;

import android.app.Application;

import app.auth.NetworkCacheManager;
import app.common.flags.DriveDetectionStarter;
import app.device.Registry;
import eventbus.EventBus2;
import app.init.task.DependentInitTask;
import app.logger.AppLogger;
import app.logging.TaggedLogger;
import app.prefs2.AppPreferences;
import app.prefs2.PrefKey;
import app.resources2.AppVersionInfo;
import app.resources2.AuthSession;
import app.resources2.MainApplication;
import app.state.ToggleState;
import app.tracking.EventFactory;
import app.ui.helpers.ConfigurationHelper;
import geo.location.LocationSimulator;

public class AppStartupHandler implements ServiceStateManager {
    /**
     * A DependentInitTask with no file-logger arguments, used only through the TaggedLogger type.
     */
    private final TaggedLogger initTask = new DependentInitTask("AppInitializer");
    private final ServiceCallbacks listener;
    private final Application application;

    public AppStartupHandler(Application application, ServiceCallbacks listener) {
        this.application = application;
        this.listener = listener;
    }

    @Override
    public void start() {
        // When the provider already reports initialized, the whole block is skipped, including the
        // onAppReady callback.
        if (!Registry.getSettingsProvider().isInitialized()) {
            // EventBus2 is initialized before the rest of the setup, and stop posts to it at its
            // end.
            EventBus2.init();
            // The default of 0 makes the first recorded launch store 1; a stored 5 becomes 6.
            AppPreferences.putInt(PrefKey.APP_LAUNCH, AppPreferences.getInt(PrefKey.APP_LAUNCH, 0) + 1);
            Registry.getSessionProvider().setActive(true);
            Registry.getSessionProvider().setPaused(false);
            ConfigurationHelper.apply(MainApplication.getAppContext().getResources().getConfiguration());
            initTask.log("App - initialize");
            Registry.getSessionProvider().initialize();
            Registry.getSessionProvider().recordAppStart();
            EventFactory.syncNow();
            DriveDetectionStarter.start();
            if (AppPreferences.getBoolean3(PrefKey.DEVELOPER_SIMULATOR)) {
                LocationSimulator.start();
            }
            // The stored version differs from the running one: drop cached data
            if (AppPreferences.getInt(PrefKey.APP_VERSION, -1) != AppVersionInfo.versionCode) {
                NetworkCacheManager.getInstance().wipeCache();
                Registry.getSessionProvider().setUpgraded(true);
                AppPreferences.putInt(PrefKey.APP_VERSION, AppVersionInfo.versionCode);
            }
            AppLogger.logDebug("BaseApp - initializeApp");
            // The listener is told only after every setup step above has run.
            listener.onAppReady();
        }
    }

    @Override
    public void stop() {
        // Runs even if start skipped its setup, since nothing here checks the initialized state.
        initTask.log("App - uninitialize");
        Registry.getSessionProvider().setStarted(false);
        Registry.getSessionProvider().recordAppStop();
        Registry.getSessionProvider().setTracking(false);
        Registry.getSessionProvider().uninitialize();
        if (LocationSimulator.running) {
            LocationSimulator.stop();
        }
        AuthSession.getInstance().clear();
        Registry.getSessionProvider().setSyncing(false);
        Registry.getSessionProvider().setConnected(false);
        Registry.getSessionProvider().setUpgraded(false);
        AppLogger.logDebug("BaseApp - uninitializeApp");
        listener.onIdle();
        EventBus2.post(new ToggleState(false));
    }
}
