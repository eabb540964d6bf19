/*
 * Assembles the main application's services and ties their start to a startup handler. The
 * constructor needs an Application and adds every service in a fixed order, which is the order
 * ServiceHost later calls onCreate in. startServices restores the last location and hands over to
 * the AppStartupHandler, while the base start runs only from onAppReady. LoggerService,
 * TelemetryDataManager, PoiServiceManager and SensorsManager can also be created and stopped
 * through task requests.
 */
package app.services;

import android.app.Application;
import android.content.Context;

import app.init.AppStartupHandler;
import app.init.ServiceCallbacks;
import app.init.ServiceStateManager;
import app.task.AnalyticsEvent;
import app.logging.LoggerMessage;
import app.logging.LoggerService;
import app.resources2.MainApplication;
import app.shutdown.CloseAppManager;
import app.geocode3.GeocodeService;
import app.guide.NaviManager;
import app.poi6.PoiNotifierService;
import app.phonestate.PhoneStateService;
import app.sunposition.SunPositionManager;
import app.telemetry2.SensorsManager;
import app.telemetry2.TelemetryDataManager;
import app.telemetry3.CrudeDataManager;
import app.screenoff.ScreenOffLocationReporterService;
import app.init.task.DependentInitTask;
import app.fcm.FcmTokenManager;
import app.service.SmallServiceController;
import app.routes.RoutesService;
import app.device.Registry;
import app.autoclose.AutoCloseService;
import background.BackgroundAlertsService;
import lifecycle.ActivityLifecycleManager;
import location3.LastLocationProvider;
import location3.LocationService;
import diagnostics.DiagnosticsService;
import network.InternetConnectionChecker;
import network.NetworkStatusManager;
import network.SoundErrorHandler;
import pl.lorletix.mobi.android.vwfs.services.sound.SoundService;
import poi3.PoiServiceManager;
import tracks.LocationToJsonManager;
import time.SntpService;
import usage.UsageService;
import bridge.ServiceBridge;

import java.util.Map;
import java.util.Set;

public class MainServices extends ServiceHost implements ServiceCallbacks {
    private final ServiceStateManager serviceLifecycle;
    /**
     * Holds the ActivityLifecycleManager instance, which is also added to the service list.
     */
    private final AppService locationService;
    private Context appContext;

    public MainServices(Context context) {
        // Any non-Application context fails at once with IllegalStateException, and the later cast
        // means the context must in fact be a MainApplication.
        if (context instanceof Application) {
            serviceLifecycle = new AppStartupHandler((Application) context, this);
        } else {
            throw new IllegalStateException("context is not instance of Application.class");
        }

        this.appContext = context;
        //add services
        addService(new LocationService(MainApplication.getAppContext()));
        addService(new GeocodeService());
        addService(new NaviManager());
        addService(new PoiServiceManager());
        addService(new DiagnosticsService(MainApplication.getAppContext()));
        addService(new LocationToJsonManager(MainApplication.getAppContext()));
        addService(new SoundService());
        addService(new PhoneStateService());
        addService(new LoggerService());
        addService(new CloseAppManager(MainApplication.getAppContext()));
        addService(new PoiNotifierService());
        addService(new BackgroundAlertsService(context));
        // Casts the same context to MainApplication; any other Application subclass throws
        // ClassCastException here.
        locationService = new ActivityLifecycleManager((MainApplication) context);
        addService(locationService);
        addService(new SunPositionManager(context));
        addService(new NetworkStatusManager(new InternetConnectionChecker(context), new SoundErrorHandler()));
        addService(new ServiceBridge(this));
        addService(new SntpService(context));
        addService(new TelemetryDataManager());
        addService(new CrudeDataManager(context));
        addService(new SensorsManager());
        addService(new ScreenOffLocationReporterService(new DependentInitTask("ScreenOfLocationReported", "yeti-log.txt")));
        addService(new FcmTokenManager(MainApplication.getAppContext()));
        addService(new UsageService(MainApplication.getAppContext()));
        addService(new SmallServiceController(context));
        addService(new RoutesService(MainApplication.getAppContext()));

        // AutoCloseService is included only if the setting is enabled when the host is built;
        // later changes to the setting neither add nor remove it.
        if (Registry.getSettingsProvider().isEnabled()) {
            addService(new AutoCloseService());
        }
    }

    @Override
    public void onAppReady() {
        super.startServices();
    }

    @Override
    public void onIdle() {
    }

    @Override
    protected void registerStates(Map<Class<? extends AppService>, AnalyticsEvent> states) {
        // This LoggerMessage is posted to EventBus2 at start, and LoggerService joins the classes
        // that task requests may create or stop.
        states.put(LoggerService.class, new LoggerMessage(LoggerMessage.LogAction.LOG_USER_PREFERENCES));
    }

    @Override
    protected void addExcludedServices(Set<Class<? extends AppService>> excluded) {
        // All four classes are also added in the constructor. A create request for one of them
        // builds a new instance only after a stop request has removed the old one; otherwise it
        // just forwards its callback.
        super.addExcludedServices(excluded);
        excluded.add(LoggerService.class);
        excluded.add(TelemetryDataManager.class);
        excluded.add(PoiServiceManager.class);
        excluded.add(SensorsManager.class);
    }


    @Override
    public void startServices() {
        // Unlike the base method, nothing calls onCreate here; only onAppReady runs the base
        // start.
        LastLocationProvider.instance.restoreLastLocation(appContext);
        serviceLifecycle.start();
    }

    @Override
    public void stopServices() {
        // Services are destroyed and the dispatcher unregistered before the startup handler is
        // stopped.
        super.stopServices();
        serviceLifecycle.stop();
    }
}
