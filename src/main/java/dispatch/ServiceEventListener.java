package dispatch;

import app.task.TaskInfo;
import app.task.TaskRequest;

public interface ServiceEventListener {
    void onTaskInfo(TaskInfo info);

    void onTaskRequest(TaskRequest request);
}
