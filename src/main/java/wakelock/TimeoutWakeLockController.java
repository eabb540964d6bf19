/*
 * Passes the timeout of each TimeoutEvent to acquireWakeLockFor, with handling posted to the
 * controller's handler. start subscribes to TimeoutEvent on the controller's own EventBus, and
 * stop unregisters everything from it.
 */
package wakelock;

import android.os.PowerManager;

import eventbus.EventBus;
import eventbus.EventHandler;
import pl.lorletix.mobi.android.vwfs.services.common.implementation.TaskHandler;
import screenlock.WakeLockController;
import timeout.TimeoutEvent;

public class TimeoutWakeLockController extends WakeLockController implements EventHandler<TimeoutEvent> {

    private final EventBus eventBus = new EventBus();

    public TimeoutWakeLockController(TaskHandler taskHandler, PowerManager powerManager) {
        super(taskHandler, powerManager);
    }

    @Override
    protected String getLockName() {
        return "TimeoutWakelockControll";
    }

    @Override
    protected PowerManager.WakeLock createWakeLock(PowerManager powerManager) {
        return powerManager.newWakeLock(805306394, "roadapp_screen_on");
    }

    @Override
    public void start() {
        super.start();
        this.eventBus.register(TimeoutEvent.class, this);
    }

    @Override
    public void stop() {
        super.stop();
        this.eventBus.unregisterAll();
    }

    @Override
    public void onEvent(final TimeoutEvent event) {
        getHandler().post(new Runnable() {
            public void run() {
                // The call is made for every event, whether or not a lock from an earlier event is
                // still held.
                acquireWakeLockFor(event.getTimeout());
            }
        });
    }
}
