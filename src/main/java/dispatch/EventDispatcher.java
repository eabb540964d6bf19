package dispatch;

import app.task.TaskInfo;
import app.task.TaskRequest;
import eventbus.EventBus;

/**
 * Hands the task events posted on the event bus to one listener while registered.
 */
public class EventDispatcher {
    private final EventBus eventBus = new EventBus();
    private final ServiceEventListener listener;

    public EventDispatcher(ServiceEventListener listener) {
        this.listener = listener;
    }

    public void register() {
        eventBus.subscribe(TaskInfo.class, listener::onTaskInfo)
                .subscribe(TaskRequest.class, listener::onTaskRequest);
    }

    public void unregister() {
        eventBus.unsubscribeAll();
    }
}
