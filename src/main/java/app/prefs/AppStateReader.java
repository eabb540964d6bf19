/*
 * A query-only view of the app state flags and the stored start type, implemented by
 * AppStateManager, so callers can depend on the queries alone. In that implementation getStartType
 * never returns null, because it falls back to a normal start.
 */
package app.prefs;

import app.navigation.StartEvent;

public interface AppStateReader {

    boolean isStarted();

    boolean isInBackground();

    boolean isShutdown();

    boolean isUpgraded();

    boolean isScreenOn();

    boolean isDismissed();

    StartEvent getStartType();

    boolean isPending();

    boolean isRooted();

    boolean isInitialized();

    boolean isEnabled();

    boolean isDisabled();

    boolean isPoiGroupHidden();

    boolean isPassiveAllowed();

    boolean isCloseNotifyDisabled();

}
