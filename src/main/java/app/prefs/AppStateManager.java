/*
 * Holds process-wide app state flags in one lazily created instance, with queries and updates
 * split across the AppStateReader and AppStateWriter interfaces. Most flags live only in memory.
 * The start type and the app start and stop times are also written to AppPreferences. A change of
 * background state is logged and posted on EventBus2 as an AppStateEvent. The screen state follows
 * a broadcast receiver that registerScreenReceiver installs. initialize clears the ready and
 * shutdown flags and checks for a root binary, while uninitialize marks shutdown.
 */
package app.prefs;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import eventbus.EventBus2;
import app.init.task.DependentInitTask;
import app.logging.TaggedLogger;
import app.navigation.StartEvent;
import app.prefs2.AppPreferences;
import app.prefs2.PrefKey;
import app.state.AppStateEvent;
import pl.lorletix.mobi.android.vwfs.utils.appstart.StartType;
import time.Clock;

import java.io.File;

public class AppStateManager implements AppStateReader, AppStateWriter {

    /**
     * Created on the first getInstance call and kept for the process from then on.
     */
    private static AppStateManager instance;
    /**
     * Starts false, so the first setInBackground(true) counts as a change.
     */
    private boolean inBackground;
    private boolean started;
    private boolean paused;
    private boolean shutdown;
    private boolean initialized;
    private boolean rooted;
    private boolean locked;
    private boolean active;
    private boolean enabled;
    private boolean ready;
    /**
     * Starts true, so isScreenOn reports on before any screen broadcast arrives.
     */
    private boolean screenOn = true;
    private boolean upgraded;
    private boolean pending;
    private boolean dismissed = false;
    private boolean monitoring;
    private boolean hasRunSession;
    private boolean tracking;
    private boolean syncing;
    private boolean connected;
    private boolean suspended;
    private boolean launchedFromDeepLink;
    private boolean disabled;
    private boolean poiGroupHidden;
    private boolean passiveAllowed;
    private boolean closeNotifyDisabled;

    private AppStateManager() {
    }

    /**
     * Receives the start type, background changes and the start and stop times.
     */
    private final TaggedLogger logger = new DependentInitTask("AppStateLogger", "yeti-1.txt");

    /**
     * Returns true as soon as binaryName exists in any listed directory. Each path ends with a
     * slash, so the name is appended directly, as in "/system/xbin/su".
     */
    private boolean hasRootBinary(String binaryName) {
        final String[] paths = {"/sbin/", "/system/bin/", "/system/xbin/", "/data/local/xbin/",
                "/data/local/bin/", "/system/sd/xbin/", "/system/bin/failsafe/", "/data/local/"};
        boolean exists = false;
        for (String path : paths) {
            if (new File(path + binaryName).exists()) {
                exists = true;
                break;
            }
        }
        return exists;
    }

    /**
     * Only SCREEN_ON and SCREEN_OFF change screenOn, and any other action is ignored.
     */
    private BroadcastReceiver screenReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
                screenOn = true;
            } else if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
                screenOn = false;
            }
        }
    };

    public static AppStateManager getInstance() {
        if (instance == null) {
            instance = new AppStateManager();
        }
        return instance;
    }

    public boolean isMonitoring() {
        return monitoring;
    }

    public void setMonitoring(boolean monitoring) {
        this.monitoring = monitoring;
    }

    /**
     * The same receiver is registered once per action, so both broadcasts reach it. On API 26 and
     * higher the exported flag is passed as well. Afterwards the app is marked as in background,
     * which posts an event only if it was in the foreground, and screenOn is reset to true.
     */
    public void registerScreenReceiver(Application context) {
        IntentFilter screenOnFilter = new IntentFilter(Intent.ACTION_SCREEN_ON);
        IntentFilter screenOffFilter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.registerReceiver(screenReceiver, screenOnFilter, Context.RECEIVER_EXPORTED);

            context.registerReceiver(screenReceiver, screenOffFilter, Context.RECEIVER_EXPORTED);
        } else {
            context.registerReceiver(screenReceiver, screenOnFilter);

            context.registerReceiver(screenReceiver, screenOffFilter);
        }
        setInBackground(true);
        screenOn = true;
    }

    /**
     * With no start stored yet (e.g. a start by the car host), a normal start.
     */
    public StartEvent getStartType() {
        // Reads the object that setStartType stores under START_PACK.
        StartEvent startType = AppPreferences.getObject(PrefKey.START_PACK, StartEvent.class);
        return startType != null ? startType : new StartEvent(StartType.NORMAL, 0L);
    }

    /**
     * startType must not be null, because its type is read for logging before it is stored.
     */
    public void setStartType(StartEvent startType) {
        logger.logInt("startType", startType.getType());
        AppPreferences.putObject(PrefKey.START_PACK, startType);
    }

    public void setUpgraded(boolean wasUpgraded) {
        this.upgraded = wasUpgraded;
    }

    public void setHasRunSession(boolean hasRun) {
        this.hasRunSession = hasRun;
    }
    public void setPending(boolean pending) {
        this.pending = pending;
    }
    public void setPaused(boolean paused) {
        this.paused = paused;
    }
    public void setDismissed(boolean dismissed) {
        this.dismissed = dismissed;
    }
    public void setActive(boolean active) {
        this.active = active;
    }
    public void setTracking(boolean tracking) {
        this.tracking = tracking;
    }
    public void setSyncing(boolean syncing) {
        this.syncing = syncing;
    }
    public void setConnected(boolean connected) {
        this.connected = connected;
    }
    public void setSuspended(boolean suspended) {
        this.suspended = suspended;
    }
    public void setLaunchedFromDeepLink(boolean launchedFromDeepLink) {
        this.launchedFromDeepLink = launchedFromDeepLink;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isDisabled() {
        return disabled;
    }

    public boolean isPoiGroupHidden() {
        return poiGroupHidden;
    }

    public boolean isPassiveAllowed() {
        return passiveAllowed;
    }

    public boolean isCloseNotifyDisabled() {
        return closeNotifyDisabled;
    }

    public void setStarted(boolean isStarted) {
        this.started = isStarted;
    }

    public void setLocked(boolean isLocked) {
        this.locked = isLocked;
    }

    public boolean isScreenOn() {
        return screenOn;
    }

    public boolean isUpgraded() {
        return upgraded;
    }

    public boolean isDismissed() {
        return dismissed;
    }
    public boolean isInBackground() {
        return inBackground;
    }
    public boolean isStarted() {
        return started;
    }
    public boolean isShutdown() {
        return shutdown;
    }
    public void setShutdown(boolean shutdown) {
        this.shutdown = shutdown;
    }

    /**
     * Repeating the current value does nothing, so listeners see only transitions. For example,
     * calling true, true, false posts two events.
     */
    public void setInBackground(boolean isInBackground) {
        if (isInBackground != inBackground) {
            logger.logBoolean("isAppInBackground", isInBackground);
            this.inBackground = isInBackground;
            EventBus2.post(new AppStateEvent(isInBackground));
        }
    }

    /**
     * Clears ready and shutdown, sets initialized, and caches whether an "su" binary exists in the
     * rooted flag.
     */
    public void initialize() {
        ready = false;
        initialized = true;
        shutdown = false;
        rooted = hasRootBinary("su");
        IntentFilter dateFilter = new IntentFilter();
        dateFilter.addAction(Intent.ACTION_DATE_CHANGED);
        dateFilter.addAction(Intent.ACTION_TIME_CHANGED);
    }

    public boolean isInitialized() {
        return initialized;
    }

    public boolean isPending() {
        return pending;
    }

    /**
     * Public copies of the last recorded times; the same values also go to AppPreferences.
     */
    public long appStartTime;
    public long appStopTime;

    /**
     * Takes the time from Clock once, then stores it in the field and under APP_START_TIME and
     * logs it, so all three hold the same value.
     */
    public void recordAppStart() {
        appStartTime = Clock.now();
        AppPreferences.putLong(PrefKey.APP_START_TIME, appStartTime);
        logger.logLong("appStartTime", appStartTime);
    }

    /**
     * Same pattern as recordAppStart, using APP_STOP_TIME.
     */
    public void recordAppStop() {
        appStopTime = Clock.now();
        AppPreferences.putLong(PrefKey.APP_STOP_TIME, appStopTime);
        logger.logLong("appStopTime", appStopTime);
    }

    public boolean isRooted() {
        return rooted;
    }

    /**
     * Reverses initialize for ready, initialized and shutdown, and leaves rooted and every other
     * flag unchanged.
     */
    public void uninitialize() {
        ready = false;
        initialized = false;
        shutdown = true;
    }

}
