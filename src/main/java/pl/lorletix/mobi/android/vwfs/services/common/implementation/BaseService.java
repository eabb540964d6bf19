package pl.lorletix.mobi.android.vwfs.services.common.implementation;

import android.os.Bundle;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Process;

import java.util.Collections;
import java.util.List;

import app.init.task.InitTask;
import app.logging.TaggedLogger;
import app.services.AppService;
import app.task.AnalyticsEvent;
import app.task.TaskRequest;
import eventbus.EventBus2;

/**
 * A component of the service host with its own thread (or the UI thread when
 * shouldRunOnUiThread() says so): onCreateAsync, onDestroyAsync and onLowMemoryAsync run there.
 */
public abstract class BaseService<K extends AnalyticsEvent> implements AppService<K> {

    public enum ServiceStateEnum {
        CREATED, DESTROYED
    }

    protected final TaggedLogger logger = new InitTask(getClass().getSimpleName());
    protected TaskHandler handler;
    private HandlerThread thread;
    private ServiceStateEnum serviceState = ServiceStateEnum.DESTROYED;

    protected abstract String provideUniqueServiceTag();

    protected boolean shouldRunOnUiThread() {
        return false;
    }

    protected int provideThreadPriority() {
        return Process.THREAD_PRIORITY_BACKGROUND;
    }

    /** How long after onCreate the service's onCreateAsync runs, in milliseconds. */
    protected long provideServiceCreateDelay() {
        return 0L;
    }

    protected void onCreateAsync() {
    }

    protected void onDestroyAsync() {
    }

    protected void onLowMemoryAsync() {
    }

    @Override
    public void onCreate() {
        if (shouldRunOnUiThread()) {
            handler = new TaskHandler(Looper.getMainLooper());
        } else {
            thread = new HandlerThread(provideUniqueServiceTag(), provideThreadPriority());
            thread.start();
            handler = new TaskHandler(thread.getLooper());
        }
        serviceState = ServiceStateEnum.CREATED;
        handler.postDelayed(this::onCreateAsync, provideServiceCreateDelay());
    }

    @Override
    public void onDestroy() {
        serviceState = ServiceStateEnum.DESTROYED;
        final HandlerThread ownThread = thread;
        handler.post(() -> {
            onDestroyAsync();
            if (ownThread != null) {
                ownThread.quitSafely();
            }
        });
    }

    @Override
    public ServiceStateEnum getServiceState() {
        return serviceState;
    }

    @Override
    public void onRestart() {
    }

    @Override
    public void onLowMemory() {
        handler.post(this::onLowMemoryAsync);
    }

    @Override
    public void onTrimMemory(int level) {
    }

    @Override
    public void onNewExtras(Bundle extras) {
    }

    @Override
    public void onStart(K analyticListener, long delay) {
    }

    @Override
    public List<String> provideRequiredPermissionsList() {
        return Collections.emptyList();
    }

    public TaskHandler getHandler() {
        return handler;
    }

    /** Asks the service host to destroy this service and take it off its list. */
    protected void stopSelf() {
        EventBus2.post(new TaskRequest(false, getClass(), null, null, 0), false);
    }
}
