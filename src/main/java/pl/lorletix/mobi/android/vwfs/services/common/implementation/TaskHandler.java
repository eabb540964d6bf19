package pl.lorletix.mobi.android.vwfs.services.common.implementation;

import android.os.Handler;
import android.os.Looper;

/**
 * The handler of a service's own thread: work posted here runs one task at a time on it.
 */
public class TaskHandler extends Handler {
    public TaskHandler(Looper looper) {
        super(looper);
    }
}
