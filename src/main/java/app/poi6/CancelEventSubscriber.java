/*
 * Registers on an EventBus for CancelEvent and forwards each event to the Listener given at
 * construction. subscribe and unsubscribe bracket delivery.
 */
package app.poi6;

import eventbus.EventBus;
import eventbus.EventHandler;

public class CancelEventSubscriber implements EventHandler<CancelEvent> {
    private final EventBus bus = new EventBus();
    private Listener controller;

    public CancelEventSubscriber(Listener controller) {
        this.controller = controller;
    }

    public void subscribe() {
        bus.register(CancelEvent.class, this);
    }

    public void unsubscribe() {
        // Removes every registration held by this subscriber's own bus instance.
        bus.unregisterAll();
    }

    @Override
    public void onEvent(CancelEvent cancelEvent) {
        controller.onCancelEvent(cancelEvent);
    }

    public interface Listener {
        void onCancelEvent(CancelEvent cancelEvent);
    }
}
