/*
 * Android service that drains the stored task queue on one worker thread and stops itself when a
 * pass ends. Passes from several starts run one after another, never in parallel.
 */
package com.ixbetia.bg_task_lib;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.ixbetia.bg_task_lib.data.dbentity.TaskInfo;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import unnamed.BgTaskManager;
import unnamed.FailureTracker;
import unnamed.Logger;
import unnamed.TaskHandler;
import unnamed.TaskInfoStore;

/**
 * Works the background-task queue that BgTaskManager.updateTask stores: every start runs one pass
 * over the stored tasks, newest first, on a worker thread. Each task goes to the handler
 * registered for its type; a task that succeeds is removed, one that throws is counted by the
 * failure tracker and stays for a later pass, and is no longer tried in this process once the
 * tracker's threshold is reached. A task whose type has no handler stays queued.
 */
public class BgTaskService extends Service {
    private static final String TAG = BgTaskService.class.getSimpleName();

    /**
     * A single-thread executor, so at most one pass touches the store at a time; it is created in
     * onCreate and shut down in onDestroy.
     */
    private ExecutorService worker;

    @Override
    public void onCreate() {
        super.onCreate();
        worker = Executors.newSingleThreadExecutor();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        worker.execute(new Runnable() {
            @Override
            public void run() {
                workQueue();
                // stopSelf with this start's id stops the service only if no later start has
                // arrived, so a start that comes during a pass still gets its own pass.
                stopSelf(startId);
            }
        });
        // The system does not restart the service if it is killed; the tasks stay in the store
        // until the next start.
        return START_NOT_STICKY;
    }

    private void workQueue() {
        BgTaskManager manager = BgTaskManager.getInstance();
        FailureTracker failureTracker = manager.getFailureTracker();
        List<TaskInfo> infos = TaskInfoStore.getInstance().queryAllTaskInfos();
        for (TaskInfo info : infos) {
            TaskHandler handler = manager.getHandler(info.getType());
            // Skipped tasks are neither run nor removed, so they remain for a later pass.
            if (handler == null || failureTracker.isThresholdReached(info.getDbLocalId())) {
                continue;
            }
            try {
                handler.execute(info.getDbLocalId());
                // Reached only when execute returned without throwing, so a failed task is never
                // removed here.
                manager.removeTask(info.getType(), info.getDbLocalId());
            } catch (Exception e) {
                failureTracker.increment(info.getDbLocalId());
                Logger.logWarn(TAG, "task failed: %s, %s", info, e.getMessage());
            }
        }
    }

    @Override
    public void onDestroy() {
        worker.shutdown();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
