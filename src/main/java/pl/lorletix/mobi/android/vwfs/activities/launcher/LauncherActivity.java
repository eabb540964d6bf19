/*
 * Startup screen that, in non-debug builds, blocks rooted devices and emulators, then either runs
 * an action named by the launch intent or hands startup to a LauncherPresenter, which calls back
 * through the LauncherView methods. Screens started with launchIntent report back to
 * handleAccountResult, which maps their result codes to the next step, while the tutorial reports
 * back to showMaintenance. Home is opened through openHome, triggered by an enabled ToggleState on
 * the activity's own EventBus or by the ActivityClassesHolder callback. A background start sets
 * inBackground, after which openHome starts nothing.
 */
package pl.lorletix.mobi.android.vwfs.activities.launcher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.TextView;

import androidx.core.app.TaskStackBuilder;

import app.actions.ActionHandler;
import app.actions.FinishAction;
import app.actions.RestartAction;

import app.analytics.AnalyticsTracker;

import config.AppConfig;

import app.device.Registry;

import app.init.task.DependentInitTask;
import app.init.task.InitTask;

import app.launcher.ActionType;
import app.launcher.LauncherPresenter;
import app.launcher.LauncherPresenterImpl;
import app.launcher.LauncherView;

import app.logger.AppLogger;

import app.logging.TaggedLogger;

import app.maps.model.AutoDayNightEvent;

import app.navigation.StartEvent;

import app.prefs2.AppPreferences;
import app.prefs2.PrefKey;

import app.resources2.PrimaryResourceIds;
import app.resources.StringIds;
import app.resources.ViewIds;

import app.routing.IntentFactory;

import app.state.ToggleState;

import app.ui.helpers.ViewUtilsKt;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import eventbus.EventBus;
import eventbus.EventBus2;

import lifecycle.ActivityClassesHolder;

import security.RootDetector;

import time.Clock;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import pl.lorletix.mobi.android.vwfs.RCheck;
import pl.lorletix.mobi.android.vwfs.activities.BaseActivity;
import pl.lorletix.mobi.android.vwfs.activities.account.confirm.ConfirmEmailActivity;
import pl.lorletix.mobi.android.vwfs.activities.registration.confirmation.RegistrationOkActivity;
import pl.lorletix.mobi.android.vwfs.activities.sliders.TutorialActivity;
import pl.lorletix.mobi.android.vwfs.aztecreader.scanning.manual.ManualVehicleActivity;
import pl.lorletix.mobi.android.vwfs.services.common.CommonService;

public class LauncherActivity extends BaseActivity implements LauncherView {

    /**
     * Request code shared by every screen started through launchIntent; their results all go to
     * handleAccountResult.
     */
    private static final int GO_TO_SHOW_CONFIRMATION = 6332;
    private TaggedLogger logger = new InitTask("LAuncherActivity");
    private TaggedLogger tokenLogger = new DependentInitTask("TOKEN", "token.txt");
    private LauncherPresenter presenter;
    /**
     * Filled in onCreate with the FINISH and RESTART handlers before performIntentAction looks up
     * the launch action here.
     */
    private final Map<ActionType, ActionHandler> actionHandlers = new HashMap<>();
    /**
     * Uses the looper of the thread that builds the activity; onDestroy removes all of its queued
     * tasks.
     */
    private Handler handler = new Handler();
    /**
     * Private bus: onCreate subscribes it to ToggleState, and onDestroy unsubscribes everything.
     */
    private final EventBus eventBus = new EventBus();

    public static String backgroundStartKey = "background_start";

    private View logoView;
    private View contentView;
    private View loadingView;

    /**
     * Set when a background start finishes the activity, so a later openHome call returns without
     * starting home.
     */
    private boolean inBackground = false;
    /**
     * Cleared when the device check fails; onPostCreate then skips the logo animation and the
     * delayed session refresh.
     */
    private boolean checksPassed = true;

    private void handleBackgroundStart(Intent intent) {
        // The extra defaults to true, so an intent without it starts in background whenever the
        // APP_START_IN_BACKGROUND preference is on.
        if (intent.getBooleanExtra("HomeActivity.StartInBackground", true) && AppPreferences
                .getBoolean(PrefKey.APP_START_IN_BACKGROUND)) {
            logger.log("launched in background (Don't show again - option)");
            AppPreferences.putBoolean(PrefKey.IS_IN_BACKGROUND, true);
            inBackground = true;
            finish();
        }
    }

    private void onNewActivities(Set<?> activityClasses) {
        // An empty set opens home; any other set only finishes this activity without starting
        // anything.
        if (activityClasses.size() == 0) {
            openHome();
            logger.log("onNewCreatedActivities size > 0");
        } else {
            finish();
        }
    }

    private void onRetryClick(View view) {
        presenter.refreshSession();
    }


    // Result codes returned by the activities started through launchIntent()
    private void handleAccountResult(int resultCode) {
        // Example: 1254 opens ManualVehicleActivity, 1234 and 2337 open the tutorial when
        // SHOW_TUTORIAL is false and run showMaintenance when it is true, 2321 rechecks the
        // account state, 2334 refreshes the session and 2336 opens ConfirmEmailActivity.
        if (resultCode == 1254) {
            openWelcomeScreen();
        } else if (resultCode == 1234) {
            if (!AppPreferences.getBoolean(PrefKey.SHOW_TUTORIAL)) {
                showLogin();
            } else {
                showMaintenance();
            }
        } else if (resultCode == 2321) {
            this.presenter.checkAccountState();
        } else if (resultCode == 2334) {
            tokenLogger.log("LauncherActivity onAccountActivityResult() refreshToken()");
            this.presenter.refreshSession();
        } else if (resultCode == 2336) {
            showServiceUnavailable();
        } else if (resultCode == RESULT_OK) {
            this.presenter.checkPendingRegistration();
        } else if (resultCode == 2337) {
            if (!AppPreferences.getBoolean(PrefKey.SHOW_TUTORIAL)) {
                showLogin();
            } else {
                showMaintenance();
            }
        } else {
            closeApplication();
        }
    }

    /**
     * Returns the matching handler's perform result, or false when no handler matches; a true
     * result makes onCreate stop before the presenter is set up.
     */
    private boolean performIntentAction(String action) {
        ActionType type = ActionType.fromAction(action);
        for (Map.Entry<ActionType, ActionHandler> t : actionHandlers.entrySet()) {
            if (t.getKey().equals(type)) {
                tokenLogger.log("LauncherActivity create intent from LauncherActivity.performIntentAction()");
                return t.getValue().perform(this);
            }
        }
        return false;
    }

    private void fadeInLogo() {
        // The logo fades in over 800 ms, and the content is made transparent when that starts and
        // then fades in over 700 ms, so the whole sequence takes about 1.5 s.
        logoView.setAlpha(0f);
        logoView.animate()
                .alpha(1f)
                .setDuration(800)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        contentView.animate().alpha(1f).setDuration(700);
                    }

                    @Override
                    public void onAnimationStart(Animator animation) {
                        super.onAnimationStart(animation);
                        contentView.setAlpha(0f);
                    }
                });
    }

    private void openHome() {
        if (inBackground) {
            return;
        }
        Intent intent = IntentFactory.INSTANCE.createHomeIntent(this);
        if (getIntent().getExtras() != null) {
            // Copies the launcher's extras into the home intent, so values it was started with
            // reach the home screen.
            intent.putExtras(getIntent().getExtras());
        }
        // setFlags replaces any flags the factory set; CLEAR_TOP with SINGLE_TOP reuses a running
        // home activity instead of stacking a new one.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        TaskStackBuilder.create(this)
                .addNextIntent(intent)
                .startActivities();
        finish();
    }

    @Override
    public void showLogin() {
        // Request code 74791 sends the tutorial's return to showMaintenance, whatever result code
        // it gives.
        startActivityForResult(new Intent(this, TutorialActivity.class), 74791);
    }

    @Override
    public void setRetryVisible(boolean visible) {
        ViewUtilsKt.setVisible(loadingView, visible);
        // While visible, the retry view pulses from transparent to opaque and back, 1.3 s each
        // way, until it is hidden.
        if (visible) {
            final Animation animation = new AlphaAnimation(0.0f, 1.0f);
            animation.setDuration(1300);
            animation.setStartOffset(20);
            animation.setRepeatMode(Animation.REVERSE);
            animation.setRepeatCount(Animation.INFINITE);
            loadingView.startAnimation(animation);
        } else {
            loadingView.clearAnimation();
        }
    }

    @Override
    public void launchIntent(Intent intent) {
        startActivityForResult(intent, GO_TO_SHOW_CONFIRMATION);
    }

    @Override
    public void showServiceUnavailable() {
        Intent intent = new Intent(this, ConfirmEmailActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        launchIntent(intent);
    }

    @Override
    public void showMaintenance() {
        // Only before settings are initialized does it check for a background start and start
        // CommonService with the launch extras.
        if (!Registry.getSettingsProvider().isInitialized()) {
            handleBackgroundStart(getIntent());
            CommonService.startCommonService(getApplication(), getIntent().getExtras());
        }
        // When full registration is pending, the event is logged and the full-registration alert
        // flag is turned off.
        if (Registry.getProfileProvider().isFullRegistrationPending()) {
            AnalyticsTracker.INSTANCE.logEvent(this, "register_account_full", null);
            Registry.getAlertProvider().setShowFullRegistrationAlert(false);
        }
    }

    @Override
    public Context getContext() {
        return this;
    }

    public void onEventReceived(final ToggleState state) {
        postEventRedirect(state);
    }

    public void postEventRedirect(final ToggleState state) {
        // The redirect is queued rather than run at once, so it runs later on the handler's looper
        // and is dropped if onDestroy clears the queue first.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (state.getEnabled()) {
                    openHome();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == GO_TO_SHOW_CONFIRMATION) {
            handleAccountResult(resultCode);
        }
        if (requestCode == 74791) {
            this.showMaintenance();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RCheck rCheck = new RCheck();
        RootDetector rd = new RootDetector(this);
        // Debug builds skip both device checks and the day-night check further down.
        if (!AppConfig.DEBUG) {
            // The device is blocked if any of the four root checks fires; the emulator check runs
            // only when none of them does.
            if (rCheck.checkRootAccessMethod1() > -1 || rd.isRooted() || rCheck.checkRootAccessMethod2() > -1 || rCheck.checkRootAccessMethod3() > -1) {
                setContentView(PrimaryResourceIds.activity_device_blocked);
                checksPassed = false;
                FirebaseCrashlytics.getInstance().recordException(new IllegalStateException("root access - " + Build.MODEL + " board - " + Build.BOARD + " manu - " + Build.MANUFACTURER + " product - " + Build.PRODUCT + " host - " + Build.HOST + " hardware - " + Build.HARDWARE + " fingerpring - " + Build.FINGERPRINT + " build tags - " + Build.TAGS));

                // The block screen stays for 3 s before the activity finishes; returning here
                // leaves presenter null, which onDestroy checks for.
                new Handler().postDelayed(this::finish, 3000);
                return;
            } else if (rCheck.isEmulator()) {
                setContentView(PrimaryResourceIds.activity_device_blocked);
                final TextView textView = findViewById(ViewIds.blocked_message);
                textView.setText(StringIds.emulator_not_supported);
                FirebaseCrashlytics.getInstance().recordException(new IllegalStateException("emulator access model - " + Build.MODEL + " board - " + Build.BOARD + " manu - " + Build.MANUFACTURER + " product - " + Build.PRODUCT + " host - " + Build.HOST + " hardware - " + Build.HARDWARE + " fingerpring - " + Build.FINGERPRINT));
                checksPassed = false;
                new Handler().postDelayed(this::finish, 3000);
                return;
            }
        }
        tokenLogger.log("LauncherActivity onCreate()");
        setContentView(PrimaryResourceIds.activity_launcher);
        // Registered before the intent action is checked below, because performIntentAction only
        // finds handlers in this map.
        actionHandlers.put(ActionType.FINISH, new FinishAction());
        actionHandlers.put(ActionType.RESTART, new RestartAction());

        if (!AppConfig.DEBUG) {
            AutoDayNightEvent eventDone = EventBus2.getLast(AutoDayNightEvent.class);
            // An enabled last AutoDayNightEvent finishes the activity before any subscription or
            // presenter is created.
            if (eventDone != null && eventDone.getEnabled()) {
                finish();
                return;
            }
        }
        if (Registry.getSettingsProvider().isDismissed()) {
            Registry.getSessionProvider().setActive(false);
        }
        // Before settings are initialized, a start event stamped with the current time is
        // recorded.
        if (!Registry.getSettingsProvider().isInitialized())
            Registry.getSessionProvider().setStartType(new StartEvent(0, Clock.now()));
        if (getIntent() != null) {
            String action = getIntent().getAction();
            // A handled action ends onCreate here, so the views, the ToggleState subscription and
            // the presenter are never set up.
            if (action != null && performIntentAction(action)) {
                return;
            }
        }

        eventBus.subscribe(ToggleState.class, this::onEventReceived, true);
        AppPreferences.putBoolean(PrefKey.IS_IN_BACKGROUND, false);
        if (Registry.getSettingsProvider().isInitialized()) {
            // Only when settings are already initialized; the holder later calls onNewActivities
            // with a set of activity classes.
            EventBus2.post(new ActivityClassesHolder(set -> onNewActivities(set)));
        }
        AppLogger.logDebug("LauncherActivity - onCreate");

        logoView = findViewById(ViewIds.logo);
        contentView = findViewById(ViewIds.content);
        loadingView = findViewById(ViewIds.retry);
        // Built after the views are found, since the presenter drives them through this
        // LauncherView.
        presenter = new LauncherPresenterImpl(this);
        presenter.initialize();
        loadingView.setOnClickListener(this::onRetryClick);
    }

    @Override
    protected void onDestroy() {
        // presenter is null when onCreate returned early because of the device check, the
        // day-night check or an intent action.
        if (presenter != null) {
            presenter.uninitialize();
        }
        super.onDestroy();
        eventBus.unsubscribeAll();
        // Clearing the queue keeps the delayed session refresh and pending home redirects from
        // running after destruction.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);
        handleBackgroundStart(intent);
    }

    private void refreshAfterDelay() {
        presenter.refreshSession();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (checksPassed) {
            tokenLogger.log("LauncherActivity onPostCreate() savedInstanceState = " + (savedInstanceState == null) + " appInitialized = " + (Registry.getSettingsProvider().isInitialized()));
            // Only on a fresh start with settings not yet initialized: the logo fades in, and the
            // session refresh runs 2 s later through the shared handler.
            if (savedInstanceState == null && !Registry.getSettingsProvider().isInitialized()) {
                tokenLogger.log("LauncherActivity onPostCreate() refreshToken()");
                fadeInLogo();
                handler.postDelayed(this::refreshAfterDelay, 2000);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void openWelcomeScreen() {
        final Intent intent = new Intent(this, ManualVehicleActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        launchIntent(intent);
    }

    @Override
    public void showError(int errorMsgResId) {
        super.showError(errorMsgResId);
    }

    @Override
    public void showProgress(boolean show) {
        final View progressLayout = findViewById(ViewIds.progress_layout);
        if (show) {
            progressLayout.setVisibility(View.VISIBLE);
        } else {
            progressLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void showConfirmation() {
        Intent intent = new Intent(this, RegistrationOkActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        launchIntent(intent);
    }

    @Override
    public void showError(String errorMsgResId) {
        super.showError(errorMsgResId);
    }
}
