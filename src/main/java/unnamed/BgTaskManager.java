/*
 * Keeps one process-wide registry of task handlers, keyed by the type each handler reports, and
 * records pending background work as TaskInfo rows through TaskInfoStore before starting
 * BgTaskService. init must run first. It stores the Context that startBgService and
 * TaskInfoStore's database helper use, and it fills the handler map. updateTask does nothing while
 * that map is empty. A single FailureTracker is also handed out to callers.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.ixbetia.bg_task_lib.BgTaskService;
import com.ixbetia.bg_task_lib.data.dbentity.TaskInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BgTaskManager {

    private static final BgTaskManager instance = new BgTaskManager();

    public static BgTaskManager getInstance(){
        return instance;
    }

    private Context context;

    private Map<Integer, TaskHandler> handlers = new HashMap<>();
    private FailureTracker failureTracker = new FailureCounter();


    private BgTaskManager() {
    }

    public void init(Context context, List<? extends TaskHandler> handlerList) {
        this.context = context;

        for (TaskHandler handler : handlerList) {
            // Handlers reporting the same task type overwrite one another, so the last one in the
            // list wins.
            handlers.put(handler.getTaskType(), handler);
        }
    }

    public void startBgService() {
        Intent intent = new Intent(context, BgTaskService.class);
        context.startService(intent);
    }

    public void updateTask(int type, long dataId) {
        updateTask(type, dataId, false);
    }

    public void updateTask(int type, long dataId, boolean forceStop) {
        // Returning here means this call never opens TaskInfoStore before init has registered at
        // least one handler.
        if (handlers.size() == 0) return;

        // Rows are matched on the (dataId, type) pair, and an existing row only gets its updated
        // time refreshed, so repeated calls for the same pair keep one row.
        TaskInfo info = TaskInfoStore.getInstance().queryTaskInfo(type, dataId);
        if (info == null) {
            info = new TaskInfo();
            info.setDbLocalId(dataId);
            info.setType(type);
            info.setUpdatedTime(System.currentTimeMillis());

            TaskInfoStore.getInstance().insertTaskInfo(info);
        } else {
            info.setUpdatedTime(System.currentTimeMillis());

            TaskInfoStore.getInstance().updateTaskInfo(info);
        }
        // forceStop only skips starting the service; the row has already been written or
        // refreshed.
        if (!forceStop) {
            startBgService();
        }
    }

    public void removeTask(int type, long dataId){
        TaskInfoStore.getInstance().deleteTaskInfo(type, dataId);
    }

    public TaskHandler getHandler(int type) {
        return handlers.get(type);
    }

    public Context getContext() {
        return context;
    }

    public FailureTracker getFailureTracker() {
        return failureTracker;
    }

}
