/*
 * Application entry point whose onCreate wires the app together in a fixed order. It publishes the
 * static context, registers service implementations, and sets preference defaults before the base
 * onCreate runs. It then initialises libraries and the device Registry providers, installs
 * CrashHandler, starts the push services and sets the analytics user. Static code such as
 * AppVersionInfo reads getAppContext(), so the context is assigned first.
 */
package app.resources2;

import android.content.Context;

import app.account.AccountHandler;
import app.account.LoginHandler;
import app.account.RegistrationHandler;
import app.activation.AppActivation;
import app.analytics.AnalyticsTracker;
import app.config.DefaultErrorHandler;
import app.config.DefaultNavigator;
import app.config.DefaultUiHandler;
import app.config.ServiceRegistry;
import app.device.Registry;
import app.init.task.DependentInitTask;
import app.logging.TaggedLogger;
import app.prefs.AppStateManager;
import app.prefs2.AppPreferences;
import app.services.AndroidAutoServices;
import app.startup.LibraryInitializer;

import pl.lorletix.mobi.android.vwfs.activities.account.NewAccountActivity;
import pl.lorletix.mobi.android.vwfs.oldaccount.activities.logout.LogoutActivity;

public class MainApplication extends BaseApplication {

    private static Context appContext;
    private AndroidAutoServices pushManager;
    private TaggedLogger logger = new DependentInitTask("App");

    public ServiceRegistry serviceRegistry = new ServiceRegistry();

    /**
     * Returns null until onCreate has run.
     */
    public static Context getAppContext() {
        return appContext;
    }

    public void registerServices() {
        this.serviceRegistry.setAppEventHandler(new AppEventHandler());
        this.serviceRegistry.setUiHandler(new DefaultUiHandler());
        this.serviceRegistry.setNavigator(new DefaultNavigator());
        this.serviceRegistry.setLogoutActivity(LogoutActivity.class);
        this.serviceRegistry.setAccountHandler(new AccountHandler());
        this.serviceRegistry.setLoginHandler(new LoginHandler(null));
        this.serviceRegistry.setRegistrationHandler(new RegistrationHandler(NewAccountActivity.class));
        this.serviceRegistry.setErrorHandler(new DefaultErrorHandler());
    }

    @Override
    public void onCreate() {
        MainApplication.appContext = this;

        registerServices();

        // Runs before super.onCreate(), so preference defaults exist by the time the base class
        // starts.
        AppPreferences.initDefaults();
        super.onCreate();
        LibraryInitializer.init(this);

        // Providers are registered before getSessionProvider() is used below; AppStateManager and
        // AppActivation each fill two roles.
        Registry.setSessionProvider(AppStateManager.getInstance());
        Registry.setSettingsProvider(AppStateManager.getInstance());
        Registry.setAlertProvider(AppActivation.get());
        Registry.setProfileProvider(AppActivation.get());

        Registry.getSessionProvider().init(this);

        logger.log2("App - onCreate");

        // uncaught exception handler
        Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        // The previous default handler is saved first and given to CrashHandler, which passes
        // repeated or debug crashes on to it.
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(getApplicationContext(), new DependentInitTask("UncaughtExceptionHandler", "yeti-log.txt"), defaultHandler));

        pushManager = new AndroidAutoServices(getApplicationContext());
        pushManager.start();

        AnalyticsTracker tracker = AnalyticsTracker.INSTANCE;
        // The same user id from AppActivation is sent both as a string user property and as the
        // analytics user id.
        tracker.setUserProperty(this, "userId", String.valueOf(AppActivation.get().getUserId()));
        tracker.setUserId(this, AppActivation.get().getUserId());

    }
}
