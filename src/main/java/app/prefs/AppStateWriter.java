/*
 * The update side of app state, implemented by AppStateManager. It covers flag setters, the
 * initialize and uninitialize lifecycle calls, screen receiver registration, start type storage
 * and recording of the app start and stop times. In that implementation setInBackground acts only
 * when the value changes, and setStartType, recordAppStart and recordAppStop also write to
 * AppPreferences.
 */
package app.prefs;

import android.app.Application;

import app.navigation.StartEvent;

public interface AppStateWriter {

    void setStarted(boolean isStarted);

    void setPaused(boolean paused);

    void setPending(boolean pending);

    void setActive(boolean active);

    void setEnabled(boolean enabled);

    void setShutdown(boolean shutdown);

    void setUpgraded(boolean wasUpgraded);

    void setDismissed(boolean manualShutdown);

    void setInBackground(boolean isInBackground);

    void initialize();

    void uninitialize();

    void setHasRunSession(boolean hasRun);

    void registerScreenReceiver(Application context);

    void setLocked(boolean isLocked);

    void setStartType(StartEvent value);

    void recordAppStop();

    void recordAppStart();

    void setTracking(boolean tracking);

    void setSyncing(boolean syncing);

    void setConnected(boolean connected);

    void setSuspended(boolean suspended);

    void setLaunchedFromDeepLink(boolean launchedFromDeepLink);

}
