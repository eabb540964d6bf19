/*
 * Decides whether a start event may launch the common service, and records the event in the
 * session. dispatchStart refuses when settings are disabled or no profile exists, and applies a
 * deactivation window to type 1 events. When it accepts, it flags background mode, stores the
 * event and starts the service. startNavigation builds a type 2 event for a favorite app; when
 * settings are disabled or no profile exists, it only passes the data to postStartEvent instead of
 * dispatching.
 */
package app.navigation;

import android.content.Context;

import app.device.Registry;
import app.prefs2.AppPreferences;
import app.prefs2.PrefKey;
import app.resources2.MainApplication;

import pl.lorletix.mobi.android.vwfs.services.common.CommonService;
import pl.lorletix.mobi.android.vwfs.utils.FavoriteApp;

import time.Clock;

import java.util.concurrent.TimeUnit;

/**
 * Klasa pomocnicza dla startowania nawigacji
 */
public class NavigationStarter {

    private static void postStartEvent( final FavoriteApp app, final long startTimestamp) {
        final int startType = Registry.getSettingsProvider().getStartType()
                .getType();
        // The event is stored only when the configured start type is 2; for any other type nothing
        // is recorded.
        if (startType == 2) {
            final StartEvent event = new StartEvent(startType, app, startTimestamp);
            Registry.getSessionProvider().setStartType(event);
        }
    }

    /**
     * Metoda wysylajaca wiadomosc o starcie
     * @param context kontekst
     * @param event wiadomosc o starcie
     * @return czy wystartowano
     */
    public static boolean dispatchStart(final Context context, final StartEvent event) {
        if (Registry.getSettingsProvider().isDisabled()
                || Registry.getProfileProvider().getProfiles().isEmpty())
            return false;
        if (event.getType() == 1) {
            // Type 1 starts are refused while the current time is still before the saved
            // deactivation timestamp.
            if (Clock.now() < AppPreferences.getLong(PrefKey
                    .ACTIVITY_RECOGNITION_DEACTIVATE_UNTIL_TIMESTAMP)) {
                return false;
            }
            // This stores a time five minutes ahead (now plus 300000 ms), not the current time.
            AppPreferences.putLong(PrefKey
                            .ACTIVITY_RECOGNITION_STARTED_TIMESTAMP,
                    Clock.now() + TimeUnit.MINUTES.toMillis(5L));
        }
        AppPreferences.putBoolean(PrefKey.IS_IN_BACKGROUND, true);
        Registry.getSessionProvider().setStartType(event);
        CommonService.startCommonService(context, null);
        return true;
    }

    /**
     * Uruchamia nawigacje
     * @param favoriteApp aplikacja
     * @param startTimestamp czas rozpoczecia
     */
    public static void startNavigation(final FavoriteApp favoriteApp, final long startTimestamp) {
        if (Registry.getSettingsProvider().isDisabled()
                || Registry.getProfileProvider().getProfiles().isEmpty()) {
            postStartEvent(favoriteApp, startTimestamp);
            return;
        }
        final Context context = MainApplication.getAppContext();
        // The boolean result of dispatchStart is ignored here.
        dispatchStart(context, new StartEvent(2, favoriteApp, startTimestamp));
    }
}
