/*
 * Drives a floating overlay view from location, provider and marker updates. Listener callbacks
 * are posted to the handler, so their field updates (GPS state, auto-close countdown, foreign app
 * info, marker list) and the view calls that follow all run on the handler's thread. Most of them
 * then call resume(), which shows one status message chosen by priority or, when none applies,
 * falls through to reset() to redraw markers. Markers are drawn either as the current inform
 * (first item of a non-empty list) or as a pending state. start, stop and pause post report events
 * for the current marker, and initialize() starts both managers that feed the callbacks.
 */
package app.speedpanel.ui;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;

import annotation.Annotation;
import annotation.Label;
import annotation.Marker;
import annotation.Polygon2;
import annotation.Route;

import app.camera.CameraLookup;
import app.init.task.DependentInitTask;
import app.logging.TaggedLogger;
import app.overlay.FloatingController;
import app.overlay.LocationMonitor;
import app.overlay.ProviderMonitor;
import app.poi2.PoiReportEvent;
import app.poi6.ServiceCancelController;
import app.resources2.ColorRes;
import app.resources2.PluralRes;
import app.resources2.ResourceIds2;
import app.resources2.StringRes;
import app.ui.helpers.DistanceCalculator;
import app.ui.helpers.DistanceFormatter;
import app.ui.helpers.FakeGpsAppFinder;

import eventbus.EventBus2;

import java.util.ArrayList;
import java.util.List;

import location3.GpsState;

public class FloatingPresenterImpl implements FloatingController, LocationMonitor.Listener {
    private final Handler handler;
    private final Context context;
    private TaggedLogger logger = new DependentInitTask("FloatingPresenterImpl", "yeti-log.txt");
    private FloatingView view;
    private LocationMonitor informManager;
    private GpsState state = GpsState.INACTIVE;
    private ServiceCancelController speedManager;
    /**
     * -1 means no countdown; any value of 0 or more makes resume() show the auto-close message
     * ahead of every other state.
     */
    private int autoCloseSeconds = -1;
    /**
     * Set once by the first onLevelChanged and never cleared here, so the 3-second loading screen
     * appears at most once per presenter.
     */
    private boolean peopleVisible = false;
    /**
     * Replaced whole on each onItemsUpdated; the delayed redraw in onLevelChanged reads it when it
     * fires, so it uses the latest list.
     */
    private List<Marker> informList = new ArrayList<>();
    /**
     * Last marker drawn by showCurrentInform; compared against the next one to decide whether to
     * redraw the icon and make the inform cancelable.
     */
    private Marker currentInform;
    /**
     * Only overwritten with non-null markers, so a null pending update keeps the previous one for
     * reset() and the delayed redraw to reuse.
     */
    private Marker pendingInform;
    private boolean gpsEnabled = false;
    /**
     * Compared with 1 in resume(), where it selects the no-connection message.
     */
    private int gpsState;
    private int connectionState;
    private ApplicationInfo appInfo;
    /**
     * FLAG_ACTIVITY_NEW_TASK is required because the settings screen is started from a plain
     * Context rather than an Activity.
     */
    private View.OnClickListener openSettingsListener = v -> {
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getContext(FloatingPresenterImpl.this).startActivity(intent);
    };

    private View.OnClickListener noOpListener = v -> {
    };

    /**
     * Both managers get this presenter as their listener but do nothing until initialize() is
     * called.
     */
    public FloatingPresenterImpl(FloatingView view, Handler handler, Context context) {
        this.handler = handler;
        this.view = view;
        this.context = context;
        informManager = new ProviderMonitor(this);
        speedManager = new ServiceCancelController(this);
    }

    static void setInformList(FloatingPresenterImpl presenterImpl, List<Marker> val) {
        presenterImpl.informList = val;
    }

    /**
     * A change of foreign app (as judged by FakeGpsAppFinder) replaces the stored info and re-runs
     * resume(), where a non-null appInfo blocks everything below the countdown message.
     */
    private void updateAppInfo(ApplicationInfo appInfo) {
        if (!FakeGpsAppFinder.INSTANCE.isSamePackage(appInfo, this.appInfo)) {
            this.appInfo = appInfo;
            resume();
        }
    }

    /**
     * Draws a marker from the item list. It does nothing while a prompt is shown or the view is
     * minimized. Later type checks deliberately override settings made by earlier ones, and
     * currentInform is assigned only at the end so the comparisons inside still see the previous
     * marker.
     */
    final private void showCurrentInform(final Marker inform) {
        if (view.isShowingPrompt()) {
            return;
        }
        if (view.isMinimized()) {
            return;
        }
        view.setLoadingVisible(false);
        // Progress shrinks by 5 per index step: index 4 gives 100 - 20 = 80.
        view.setInformedProgress(100 - inform.getIndex() * 5);
        view.setWarningVisible(false);
        view.setFrameVisible(false);
        view.setAlertVisible(false);
        view.setInformVisible(false);

        view.setArrowDirection(inform.getBearing());
        view.setDistanceText(inform.getSize());
        if (inform instanceof Label) {
            view.setIconVisible(false);
            view.setSpeedLimitVisible(true);
        } else {
            view.setSpeedLimitVisible(false);
            view.setIconVisible(true);
        }
        // Markers other than Polygon2 pick left arrow or cancel by distance: size 80 shows the
        // left arrow, size 30 shows cancel.
        if (!(inform instanceof Polygon2)) {
            view.setProgressVisible(false);
            if(inform.getSize() > 50) {
                view.setLeftArrowVisible(true);
                view.setCancelVisible(false);
            }else {
                view.setLeftArrowVisible(false);
                view.setCancelVisible(true);
            }

        }

        if (inform instanceof Label) {
            view.setSpeedLimitShown(false);
        } else {
            // Only switching from one non-null marker to a different one makes the inform
            // cancelable; the first marker shown does not.
            if (currentInform != null && !currentInform.equals(inform)) {
                view.setInformCancelable(true);
            }
        }

        if (inform instanceof Annotation) {
            Annotation annotation = (Annotation) inform;
            view.setSpeedLimitShown(false);
            view.setCancelButtonEnabled(annotation.isVisible());
        }

        // The icon is redrawn only when the marker differs from the one already shown, which
        // avoids redrawing it on every list update.
        if (!inform.equals(currentInform)) {
            if (inform instanceof Label) {
                Label label = (Label) inform;
                boolean isEnabled = CameraLookup.enabledOf(label.getPosition());
                view.showInformIcon((int) inform.getCounter(), ColorRes.informIcon, isEnabled);
            } else if (inform instanceof Route) {
                Route route = (Route) inform;
                if (route.getPosition() == 262146L) {
                    view.showInformIcon(ResourceIds2.ic_warning_water, ColorRes.informIconSecondary, false);
                } else if (route.getPosition() == 524290L) {
                    view.showInformIcon(ResourceIds2.ic_info_dead_end, ColorRes.informIcon, true);
                } else {
                    view.showInformIcon((int) inform.getCounter(), CameraLookup.unitOf((int) inform.getCounter()), true);
                }
            } else {
                view.showInformIcon((int) inform.getCounter(), CameraLookup.unitOf((int) inform.getCounter()), true);

            }
        }
        // This branch runs after the ones above and so overrides their speed-limit setting for
        // routes; the cancel button follows the route's active flag.
        if (inform instanceof Route) {
            Route route = (Route) inform;
            if (route.getPosition() == 131074L) {
                view.setSpeedLimitShown(true);
                int speedLimit = inform.getFlags();
                view.setSpeedLimit(speedLimit);
            } else {
                view.setSpeedLimitShown(false);
            }
            view.setCancelButtonEnabled(route.isActive());
        }
        // For polygons the flags value is shown as the speed limit, and getSides() picks the text
        // layout. Values other than 0, 2, 3 or 4 leave progress and arrow visibility as they were
        // before this call.
        if (inform instanceof Polygon2) {
            Polygon2 polygon2 = (Polygon2) inform;
            view.setCancelButtonEnabled(polygon2.isSelected());
            int speedLimit = polygon2.getFlags();
            view.setSpeedLimitShown(true);
            view.setSpeedLimit(speedLimit);

            if (polygon2.getSides() == 0) {
                // Same 50 threshold as above: beyond it only the arrow shows; within it the
                // progress and a vehicles-in-area text replace it.
                if(inform.getSize() > 50) {
                    view.setProgressVisible(false);
                    view.setLeftArrowVisible(true);
                }else {
                    view.setProgressVisible(true);
                    view.setLeftArrowVisible(false);
                    view.showPeopleText(context.getString(StringRes.dppsShowingUpToVehiclesInArea), false, false);
                }

            }

            if (polygon2.getSides() == 2) {
                view.setProgressVisible(true);
                view.setLeftArrowVisible(false);
                int distance = polygon2.getSize();
                // Beyond 1000 the distance is formatted as a decimal with the label shown, e.g.
                // 1500; otherwise it is rounded via roundDistance with step 50 and shown as a
                // count.
                if (distance > 1000) {
                    String text = DistanceFormatter.formatDecimalDistance(distance);
                    view.showPeopleText(text, true, false);
                } else {
                    String text = "" + DistanceCalculator.roundDistance(distance, 50);
                    view.showPeopleText(text, false, true);
                }
            }

            if (polygon2.getSides() == 3) {
                view.setProgressVisible(true);
                view.setLeftArrowVisible(false);
                // Below 100 a "nearby" text replaces the distance; from 100 up the same two
                // distance formats as for two sides apply.
                if (polygon2.getSize() < 100) {
                    view.showPeopleText(context.getString(StringRes.dppsNearbyStatus), false, false);
                } else {
                    int distance = polygon2.getSize();
                    if (distance > 1000) {
                        String text = DistanceFormatter.formatDecimalDistance(distance);
                        view.showPeopleText(text, true, false);
                    } else {
                        String text = "" + DistanceCalculator.roundDistance(distance, 50);
                        view.showPeopleText(text, false, true);
                    }
                }
            }
            if (polygon2.getSides() == 4) {
                view.setProgressVisible(true);
                view.setLeftArrowVisible(false);
                view.showPeopleText(context.getString(StringRes.dppsNearbyStatus), false, false);
            }
        }
        currentInform = inform;
    }

    /**
     * Draws the no-items state for one pending marker. Prompt, speed display and minimized state
     * each stop it before anything changes. Icon and speed limit are hidden before the INACTIVE
     * check, so they stay hidden while GPS is inactive.
     */
    final private void showPendingState(Marker pending) {
        if (view.isShowingPrompt()) {
            return;
        }
        if (view.isSpeedShown()) {
            return;
        }
        if (view.isMinimized()) {
            return;
        }
        view.setIconVisible(false);
        view.setSpeedLimitVisible(false);
        if (state.equals(GpsState.INACTIVE)) {
            return;
        }

        // Counters are refreshed only when a different non-null pending marker arrives.
        if (pendingInform == null || !pendingInform.equals(pending)) {
            if (pending != null) {
                view.setCounters((int) pending.getCounter(), CameraLookup.unitOf((int) pending.getCounter()));
            }
        }
        if (pending != null) {
            view.setFrameVisible(false);
            view.setWarningVisible(false);
            view.setInformVisible(true);
            view.setArrowDirection(pending.getBearing());
            view.setDistanceText(pending.getSize());

            if (pending instanceof Route) {
                Route route = (Route) pending;
                if (route.getPosition() == 131074L) {
                    view.setSpeedWarningShown(true);
                    int speedLimit = route.getFlags();
                    view.setSpeedLimit(speedLimit);
                } else {
                    view.setSpeedWarningShown(false);
                }
                // The route's flags become the speed limit whether or not the warning was shown
                // above.
                view.setSpeedLimit(route.getFlags());

                if (route.getPosition() == 262146L) {
                    view.setDirectionVisible(true);
                } else {
                    view.setDirectionVisible(false);
                }

            }
            if (pending instanceof Polygon2) {
                int speedLimit = pending.getFlags();
                view.setDirectionVisible(false);
                // A limit of 0 or below leaves the speed warning in whatever state it already had.
                if (speedLimit > 0) {
                    view.setSpeedWarningShown(true);
                    view.setSpeedLimit(speedLimit);
                }
            }
            if (pending instanceof Annotation || pending instanceof Label) {
                view.setSpeedWarningShown(false);
                view.setDirectionVisible(false);
            }
            // Same 50 threshold as for current markers: far markers show details, near ones show
            // speed.
            if(pending.getSize() > 50) {
                view.setDetailsVisible(true);
                view.setSpeedVisible(false);
            }else {
                view.setDetailsVisible(false);
                view.setSpeedVisible(true);
            }
            pendingInform = pending;
        } else {
                if (!view.isMinimized()) {
                    view.setFrameVisible(true);
                }
            view.setInformVisible(false);
        }
    }

    @Override
    public boolean isActive() {
        // True only for ACTIVE; any other GpsState counts as inactive.
        return state.equals(GpsState.ACTIVE);
    }

    @Override
    public void start() {
        logger.log2( "onCancelInform");
        // A cancel is ignored when the current marker's own flag (visible, active or selected) is
        // false, matching the cancel-button enablement in showCurrentInform.
        if (currentInform instanceof Annotation) {
            Annotation annotation = (Annotation) currentInform;
            if (!annotation.isVisible()) {
                return;
            }
        }
        if (currentInform instanceof Route) {
            Route route = (Route) currentInform;
            if (!route.isActive()) {
                return;
            }
        }
        if (currentInform instanceof Polygon2) {
            Polygon2 polygon2 = (Polygon2) currentInform;
            if (!polygon2.isSelected()) {
                return;
            }
        }

        // Polygons are only made non-cancelable in the view; other markers send a CANCEL report
        // with their id on the event bus.
        if (currentInform instanceof Polygon2) {
            view.setInformCancelable(false);
        } else {
            EventBus2.post(new PoiReportEvent(currentInform.getMarkerId(), PoiReportEvent.PoiReportType.CANCEL));
        }
    }

    @Override
    public void setPriority(final int progress) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (view.isArrowShown()) {
                    // Each progress step takes 20 off: progress 3 gives 100 - 60 = 40.
                    view.setNotifiedProgress(100 - (progress * 20));
                }
            }
        });
    }

    @Override
    public void onGpsStateChanged(final boolean isGpsEnabled) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                gpsEnabled = isGpsEnabled;
                resume();
            }
        });
    }

    @Override
    public void stop() {
        logger.log2("onConfirmInform");
        // Confirm does no flag checks; polygons only lose cancelability, and the rest send a
        // CONFIRM report.
        if (currentInform instanceof Polygon2) {
            view.setInformCancelable(false);
        } else {
            EventBus2.post(new PoiReportEvent(currentInform.getMarkerId(), PoiReportEvent.PoiReportType.CONFIRM));
        }
    }

    @Override
    public void onRangeUpdated(final int gpsState, final int connectionState) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                FloatingPresenterImpl.this.gpsState = gpsState;
                FloatingPresenterImpl.this.connectionState = connectionState;
                resume();
            }
        });
    }

    @Override
    public void onCountUpdated(final int seconds) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                autoCloseSeconds = seconds;
                resume();
            }
        });
    }

    @Override
    public void pause() {
        // Sends a CLOSE report only when a marker has been shown; with none nothing is posted.
        if (currentInform != null) {
            EventBus2.post(new PoiReportEvent(currentInform.getMarkerId(), PoiReportEvent.PoiReportType.CLOSE));
        }
    }

    @Override
    public void resume() {
        if (view.isShowingPrompt()) {
            return;
        }
        if (autoCloseSeconds > -1) {
            logger.log2( "icon state autoclose time");
            view.setFrameVisible(false);
            // Android chooses the plural form from autoCloseSeconds and also inserts it as the
            // format argument.
            String message = context.getResources().getQuantityString(PluralRes.autoCloseTime, autoCloseSeconds, autoCloseSeconds);
            view.showMessage(message, ResourceIds2.ic_error, ColorRes.messagePrimary);
            view.showIcon(true, ColorRes.messageSecondary, ColorRes.messageIcon);
            view.setIconVisible(false);
            view.setInformVisible(false);
            view.setErrorClickListener(noOpListener);
        } else if (appInfo != null) {
            view.setFrameVisible(false);
            String appName = FakeGpsAppFinder.INSTANCE.getAppLabel(appInfo);
            view.showMessage(context.getString(StringRes.dppsPlayingNotAllowed, appName), ResourceIds2.ic_error, ColorRes.messagePrimary);
            view.showIcon(true, ColorRes.messageSecondary, ColorRes.messageIcon);
            view.setIconVisible(false);
            view.setInformVisible(false);
            view.setErrorClickListener(noOpListener);
        } else if (!gpsEnabled) {
            logger.log2( "icon state GPS OFF");
            view.setFrameVisible(false);
            view.showMessage(context.getString(StringRes.dppsTurnOn), ResourceIds2.ic_error, ColorRes.messageSecondary);
            view.showIcon(true, ColorRes.messagePrimary, ColorRes.messageSecondary);
            view.setIconVisible(false);
            view.setInformVisible(false);
            // Only the GPS-off state gets a working click, which opens location settings; the
            // other states use the no-op listener.
            view.setErrorClickListener(openSettingsListener);
        } else if (state.equals(GpsState.INACTIVE)) {
            logger.log2( "icon state GPS Inactive");
            view.setFrameVisible(false);
            view.showMessage(context.getString(StringRes.dppsGpsRetrivingError), ResourceIds2.ic_error, ColorRes.messagePrimary);
            view.showIcon(true, ColorRes.messageSecondary, ColorRes.messageIcon);
            view.setIconVisible(false);
            view.setInformVisible(false);
            view.setErrorClickListener(noOpListener);
        } else if (gpsState == 1) {
            logger.log2( "icon state No Connection");
            view.showMessage(context.getString(StringRes.dppsNoConnection), ResourceIds2.ic_no_connection, ColorRes.messageSecondary);
            view.showIcon(true, ColorRes.messagePrimary, ColorRes.messageSecondary);
            view.setIconVisible(false);
            view.setInformVisible(false);
            view.setFrameVisible(false);
            view.setErrorClickListener(noOpListener);
        } else {
            view.showIcon(false, 0, 0);
            // reset() is skipped while a message is displayed, so marker redraws do not replace
            // it.
            if (!view.isDisplayingMessage()) {
                reset();
            }
        }
    }

    @Override
    public void initialize() {
        // Starts both managers, after which the listener callbacks here can begin to arrive.
        informManager.initialize();
        speedManager.initialize();
    }

    @Override
    public void onAppChanged(final ApplicationInfo appInfo) {
        handler.post(() -> updateAppInfo(appInfo));
    }

    @Override
    public void onItemsUpdated(final List<Marker> items, final Marker amerAnnotation) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                setInformList(FloatingPresenterImpl.this, items);
                if (view.isArrowShown()) {
                    return;
                }
                if (!items.isEmpty()) {
                    showCurrentInform(items.get(0));
                } else {
                    showPendingInform(FloatingPresenterImpl.this, amerAnnotation);
                }
            }
        });
    }

    static void showPendingInform(FloatingPresenterImpl presenterImpl, Marker marker) {
        presenterImpl.showPendingState(marker);
    }

    @Override
    public void onResultReceived(final GpsState state) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                FloatingPresenterImpl.this.state = state;
                resume();
            }
        });
    }

    @Override
    public void reset() {
        // Redraws through onItemsUpdated with an empty list, so the pending state is drawn again,
        // one handler post later.
        onItemsUpdated(new ArrayList<>(), pendingInform);
    }

    @Override
    public void release() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                view.setWaiting(false);
            }
        });
    }

    @Override
    public void onLevelChanged(final int count) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Integer division: a count of 2500 shows "2 k".
                view.setPeopleText(count / 1000 + " k");
                if (!peopleVisible && !view.isShowingPrompt()) {
                    view.setWaiting(false);
                    view.setInformVisible(false);
                    view.setIconVisible(false);
                    view.setLoadingVisible(true);
                    peopleVisible = true;
                    // Show the loading state once for 3 s, then redraw the current informs
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            view.setLoadingVisible(false);
                            onItemsUpdated(informList, pendingInform);
                        }
                    }, 3000);

                }
            }
        });
    }

    @Override
    public void uninitialize() {
        informManager.uninitialize();
        speedManager.uninitialize();
        // Passing null removes every queued post on this handler, including a pending 3-second
        // redraw, so none runs after shutdown.
        handler.removeCallbacksAndMessages(null);
    }

    static Context getContext(FloatingPresenterImpl presenterImpl) {
        return presenterImpl.context;
    }

}
