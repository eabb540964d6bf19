/*
 * Turns cancel events into UI actions: active events call update with the seconds and message,
 * inactive ones call close. Events arrive through a subscriber created with this controller as its
 * listener. initialize starts the subscription and uninitialize ends it, so events are received
 * only between those two calls.
 */
package app.poi6;

import app.init.task.DependentInitTask;
import app.lifecycle.Lifecycle;
import app.logging.TaggedLogger;

public abstract class CancelController implements Lifecycle, CancelEventSubscriber.Listener {
    private final CancelEventSubscriber subscriber = new CancelEventSubscriber(this);
    private TaggedLogger logger = new DependentInitTask("PoiNotifierCancelController", "yeti-log.txt");

    public abstract void update(int seconds, String message);

    public abstract void close();

    @Override
    public void onCancelEvent(CancelEvent cancelEvent) {
        logger.log2("onNewPoiNotifierCancelDialogEvent - "+ this);
        // Events with a positive number of seconds count as active; zero or less closes.
        if (cancelEvent.isActive()) {
            logger.log2("update time - "+this);
            update(cancelEvent.getSeconds(), cancelEvent.getMessage());
        } else {
            logger.log2("close - "+this);
            close();
        }
    }

    @Override
    public void initialize() {
        logger.log2("initialize - "+this);
        subscriber.subscribe();
    }

    @Override
    public void uninitialize() {
        logger.log2("uninitialize - "+this);
        subscriber.unsubscribe();
    }
}
