/*
 * Closes the app after a short countdown whenever the last GPS state is INACTIVE and neither a
 * FavoriteApp nor this app's own package is in the foreground. It registers handlers for
 * PositionHolder and ForegroundAppEvent on its own EventBus. Each handler updates the shared state
 * fields and then calls updateCloseState, which starts or cancels one CountDownTimer. While the
 * timer runs, each tick posts the remaining seconds as a CountdownEvent, and a cancellation posts
 * -1. When the timer finishes, the app shuts down.
 */
package app.autoclose;

import android.os.CountDownTimer;

import app.init.task.DependentInitTask;

import app.location.PositionHolder;

import app.logging.TaggedLogger;

import app.resources2.MainApplication;

import app.shutdown.CloseAppManager;
import app.task.AnalyticsEvent;

import eventbus.EventBus;
import eventbus.EventBus2;
import eventbus.EventHandler;

import location3.GpsState;

import pl.lorletix.mobi.android.vwfs.services.common.implementation.BaseService;
import pl.lorletix.mobi.android.vwfs.utils.FavoriteApp;

public class AutoCloseService extends BaseService<AnalyticsEvent> {

    private final TaggedLogger logger = new DependentInitTask("AutoCloseService", "yeti-log.txt");

    private final EventBus eventBus;

    /**
     * Starts INACTIVE, so before the first GPS event only the foreground state decides whether the
     * countdown starts.
     */
    private GpsState gpsState = GpsState.INACTIVE;
    private FavoriteApp foregroundApp = null;
    private boolean ownAppInForeground = false;
    /**
     * Keeps the running timer from being restarted by repeated events, and means the cancel path
     * (which posts -1) runs only when a countdown was really started.
     */
    private boolean closeScheduled = false;

    private final int countdownSeconds = 10;
    private final EventHandler<PositionHolder> gpsStateSubscriber;
    private final EventHandler<ForegroundAppEvent> foregroundSubscriber;

    public AutoCloseService() {
        eventBus = new EventBus();

        gpsStateSubscriber = event -> onGpsStateEvent(event);
        foregroundSubscriber = event -> onForegroundChanged(event);

        eventBus
                .register(PositionHolder.class, gpsStateSubscriber)
                .register(ForegroundAppEvent.class, foregroundSubscriber);
    }

    /**
     * The total length is 10 * 1020 = 10200 ms, with a tick every 1000 ms.
     */
    private final CountDownTimer closeTimer = new CountDownTimer((countdownSeconds * 1020L), 1000L) {
        @Override
        public void onFinish() {
            logger.log2("GPS INACTIVE for 10 seconds - closing app");

            CloseAppManager.shutdownApp(MainApplication.getAppContext());
        }

        @Override
        public void onTick(final long millisUntilFinished) {
            // Rounds to the nearest second: 9200 ms gives 9.2, which rounds to 9, and 8700 ms
            // gives 8.7, which also rounds to 9.
            int seconds = Math.round(millisUntilFinished / 1000f);
            EventBus2.post(new CountdownEvent(seconds));
        }
    };

    private void onGpsStateEvent(final PositionHolder event) {
        gpsState = event.getPosition();
        updateCloseState();
    }

    private void onForegroundChanged(final ForegroundAppEvent event) {
        // Cleared on every event. A null component leaves foregroundApp at its previous value but
        // still clears this flag.
        ownAppInForeground = false;
        if (event.getComponent() != null) {
            foregroundApp = FavoriteApp.getByPackageName(event.getComponent().getPackageName());
            if (foregroundApp == null) {
                // This is a substring match, so any package whose name contains this app's package
                // name also counts as its own.
                ownAppInForeground = event.getComponent().getPackageName().contains(MainApplication.getAppContext().getPackageName());
            }
        }

        updateCloseState();
    }

    private void updateCloseState() {
        // All three conditions must hold. Any GPS state other than INACTIVE, or either kind of
        // foreground match, takes the cancel branch.
        if (gpsState == GpsState.INACTIVE && foregroundApp == null && !ownAppInForeground) {
            if (!closeScheduled) {
                logger.log2("GPS is INACTIVE - preparing to close");

                closeScheduled = true;
                closeTimer.start();
            }
        } else {
            if (closeScheduled) {
                logger.log2("GPS is ACTIVE or Autostart app in foreground - canceling app close");

                closeTimer.cancel();
                // -1 tells CountdownEvent listeners that the pending close was called off.
                EventBus2.post(new CountdownEvent(-1));
                closeScheduled = false;
            }
        }
    }

    @Override
    public void onCreateAsync() {
        super.onCreateAsync();

        logger.log2("App started with another app - registering AutoClose for events");
    }

    @Override
    public void onDestroyAsync() {
        super.onDestroyAsync();

        // Cancels the timer so onFinish cannot shut the app down after the service is destroyed.
        closeTimer.cancel();
        eventBus.unregisterAll();
    }

    @Override
    protected String provideUniqueServiceTag() {
        return "AutoCloseService";
    }

    @Override
    protected boolean shouldRunOnUiThread() {
        return true;
    }
}
