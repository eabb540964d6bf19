/*
 * Base for a host that owns a list of AppService instances and fans lifecycle events out to all of
 * them. Subclasses add services in their constructor and fill two hooks that choose which classes
 * task requests may create or stop, and which AnalyticsEvent is posted at start. onTaskInfo and
 * onTaskRequest post their work to the handler, where a request builds a service by reflection or
 * destroys one. startServices creates every service and posts the events, and stopServices undoes
 * this.
 */
package app.services;

import android.os.Bundle;
import android.os.Handler;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.task.AnalyticsEvent;
import app.task.TaskInfo;
import app.task.TaskRequest;
import dispatch.EventDispatcher;
import dispatch.ServiceEventListener;
import eventbus.EventBus2;

public abstract class ServiceHost implements ServiceEventListener {
    /**
     * Created on the constructing thread, so posted work runs on that thread's Looper, and a
     * thread without a Looper cannot build the host.
     */
    private final Handler handler = new Handler();
    private final List<AppService> services = new ServiceList<>();
    private final Map<Class<? extends AppService>, AnalyticsEvent> stateMap = new HashMap<>();
    /**
     * Classes that task requests may create or stop: the subclass's excluded set plus every class
     * in stateMap.
     */
    private final Set<Class<? extends AppService>> requiredServices = new HashSet<>();
    private EventDispatcher stateMachine = new EventDispatcher(this);

    public ServiceHost() {
        // Both hooks run inside this constructor, before any subclass field initializer or
        // constructor body, so overrides must not use subclass fields.
        registerStates(stateMap);
        addExcludedServices(requiredServices);
        requiredServices.addAll(stateMap.keySet());
    }

    //init EventBus2 events
    private void initStates() {
        for (Class<? extends AppService> clazz : stateMap.keySet()) {
            final AnalyticsEvent event = stateMap.get(clazz);
            EventBus2.post(event);
        }
    }

    @Override
    public void onTaskInfo(final TaskInfo info) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                final AnalyticsEvent listener = info.getListener();
                if (listener != null) {
                    // The task timestamp is turned into the time left until it, never below zero.
                    notifyStart(listener, Math.max(0L, info.getTimestamp() - System.currentTimeMillis()));
                }
            }
        });

    }

    @Override
    public void onTaskRequest(final TaskRequest request) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                //creating service
                if (request.isAsync()) {
                    //if not listed, ignore it
                    if (!requiredServices.contains(request.getServiceClass())) {
                        // Create requests for classes outside requiredServices end here, without
                        // calling the callback.
                        return;
                    }

                    //check if service is added to list
                    boolean isInList = true;
                    // isInList stays true only when no current service has exactly the requested
                    // class, and only then is a new one built.
                    for (AppService service : services) {
                        if (service.getClass().equals(request.getServiceClass())) {
                            isInList = false;
                            break;
                        }
                    }

                    if (isInList) {
                        //create arguments
                        Object[] args = request.getArgs();
                        // Each argument must be non-null, and getConstructor matches exact runtime
                        // classes, so a constructor declared with a supertype or primitive
                        // parameter is not found.
                        Class[] argClasses = new Class[args.length];
                        for (int i = 0; i < args.length; i++) {
                            argClasses[i] = args[i].getClass();
                        }

                        boolean constructorError = false;
                        try {
                            AppService appService = (AppService) request.getServiceClass().getConstructor(argClasses).
                                    newInstance(args);
                            // onCreate runs before the service joins the list, so later broadcasts
                            // reach it only after it has been created.
                            appService.onCreate();
                            services.add(appService);
                        } catch (InstantiationException | IllegalAccessException | InvocationTargetException | NoSuchMethodException ignore) {
                            constructorError = true;
                        }

                        if (constructorError) {
                            String text = "";
                            for (int i = 0; i < argClasses.length; i++) {
                                text += argClasses[i].getSimpleName();
                                text += " ";
                            }
                            // The message names the class and the simple names of the argument
                            // classes, each followed by a space.
                            throw new IllegalStateException(request.getServiceClass().getName() + " nie posiada konstruktora z parametrami: " + text);
                        }
                    }
                    if (request.getCallback() != null) {
                        // The callback is forwarded to every service whether the requested one was
                        // just built or already present.
                        notifyStart(request.getCallback(), request.getDelay());
                    }
                }
                //stopping service
                else {
                    AppService removedService = null;
                    // Only the first service of the exact class is destroyed and removed, and a
                    // request with no match does nothing.
                    for (AppService service : services) {
                        if (service.getClass().equals(request.getServiceClass())) {
                            removedService = service;
                            break;
                        }
                    }

                    if (removedService != null) {
                        removedService.onDestroy();
                        services.remove(removedService);
                    }
                }
            }
        });
    }

    protected void addService(AppService service) {
        services.add(service);
    }

    protected void registerStates(Map<Class<? extends AppService>, AnalyticsEvent> states) {
    }

    protected void addExcludedServices(Set<Class<? extends AppService>> excluded) {
    }

    public List<AppService> getServices() {
        return services;
    }

    public void startServices() {
        stateMachine.register();
        for (AppService service : services) {
            service.onCreate();
        }
        //init events
        initStates();
    }

    public void stopServices() {
        stateMachine.unregister();
        // Drops task handling and extras delivery that were posted but have not yet run, so none
        // of it runs after the services are destroyed.
        handler.removeCallbacksAndMessages(null);
        for (AppService service : services) {
            service.onDestroy();
        }
    }

    public void notifyLowMemory() {
        // Low memory, restart, start and trim calls run on the caller's thread, while
        // notifyNewExtras goes through the handler.
        for (AppService service : services) {
            service.onLowMemory();
        }
    }

    public void notifyNewExtras(final Bundle extras) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (AppService service : services) {
                    service.onNewExtras(extras);
                }
            }
        });
    }

    public void notifyRestart() {
        for (AppService service : services) {
            service.onRestart();
        }
    }

    public void notifyStart(AnalyticsEvent analyticListener, long delay) {
        for (AppService service : services) {
            service.onStart(analyticListener, delay);
        }
    }

    public void notifyTrimMemory(int level) {
        for (AppService service : services) {
            service.onTrimMemory(level);
        }
    }
}
