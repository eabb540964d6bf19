package screenlock;

import android.os.PowerManager;

import pl.lorletix.mobi.android.vwfs.services.common.implementation.TaskHandler;

/**
 * Holds one wake lock of the kind the subclass creates; each acquire takes a freshly created lock,
 * so a subclass whose lock kind follows a setting gets the current kind.
 */
public abstract class WakeLockController {
    private final TaskHandler handler;
    private final PowerManager powerManager;
    private PowerManager.WakeLock wakeLock;

    protected WakeLockController(TaskHandler handler, PowerManager powerManager) {
        this.handler = handler;
        this.powerManager = powerManager;
    }

    protected abstract String getLockName();

    protected abstract PowerManager.WakeLock createWakeLock(PowerManager powerManager);

    protected TaskHandler getHandler() {
        return handler;
    }

    public void start() {
    }

    public void stop() {
        releaseWakeLock();
    }

    protected boolean isWakeLockHeld() {
        return wakeLock != null && wakeLock.isHeld();
    }

    protected void acquireWakeLock() {
        if (!isWakeLockHeld()) {
            wakeLock = createWakeLock(powerManager);
            wakeLock.acquire();
        }
    }

    protected void acquireWakeLockFor(long timeoutMs) {
        releaseWakeLock();
        wakeLock = createWakeLock(powerManager);
        wakeLock.acquire(timeoutMs);
    }

    protected void releaseWakeLock() {
        if (isWakeLockHeld()) {
            wakeLock.release();
        }
    }
}
