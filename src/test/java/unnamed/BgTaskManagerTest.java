/*
 * Tests that BgTaskManager stores an updated task in TaskInfoStore and starts BgTaskService, and
 * that the service runs the handler registered for the task's type. The task stays stored while
 * the handler throws and is removed once it succeeds. The handler's offline flag and two start
 * commands drive the failure and then the success.
 */
package unnamed;

import android.app.Application;
import android.content.Intent;

import com.ixbetia.bg_task_lib.BgTaskService;
import com.ixbetia.tennis.AppTestKit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Updated tasks are kept in bg_task_lib's database and the service works them off. */
@RunWith(RobolectricTestRunner.class)
public class BgTaskManagerTest {
    private static final int TYPE = 99;

    /**
     * It fails with IOException while offline and otherwise records each dataId it ran; the list
     * is synchronized and the flag volatile because the test reads and writes them while the
     * service runs it.
     */
    static class RecordingHandler extends TaskHandler {
        final List<Long> done = Collections.synchronizedList(new ArrayList<Long>());
        volatile boolean offline;

        @Override
        public int getTaskType() {
            return TYPE;
        }

        @Override
        public void execute(long dataId) throws Exception {
            if (offline) {
                throw new IOException("offline");
            }
            done.add(dataId);
        }
    }

    @Test
    public void aStoredTaskStaysUntilItsHandlerSucceeds() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        RecordingHandler handler = new RecordingHandler();
        handler.offline = true;
        BgTaskManager.getInstance().init(app, Collections.singletonList(handler));
        // nanoTime gives a data id unlikely to match a task left by another test.
        long dataId = System.nanoTime();

        BgTaskManager.getInstance().updateTask(TYPE, dataId);
        // Updating the same task twice must still lead to a single stored task and, after success,
        // a single run.
        BgTaskManager.getInstance().updateTask(TYPE, dataId);
        assertNotNull(TaskInfoStore.getInstance().queryTaskInfo(TYPE, dataId));
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(BgTaskService.class.getName(), started.getComponent().getClassName());

        // Robolectric does not run started services, so the recorded intent is delivered by
        // building the service by hand, with start id 1.
        Robolectric.buildService(BgTaskService.class, started).create().startCommand(0, 1);
        FailureTracker failures = BgTaskManager.getInstance().getFailureTracker();
        AppTestKit.await("the failed run", () -> failures.getCount(dataId) > 0);
        // Exactly one failure is counted, and the task is still stored.
        assertEquals(1, failures.getCount(dataId));
        assertNotNull(TaskInfoStore.getInstance().queryTaskInfo(TYPE, dataId));

        handler.offline = false;
        // A second start command, with a new start id, retries the stored task now that the
        // handler succeeds.
        Robolectric.buildService(BgTaskService.class, started).create().startCommand(0, 2);
        AppTestKit.await("the task done", () -> TaskInfoStore.getInstance().queryTaskInfo(TYPE, dataId) == null);
        assertNull(TaskInfoStore.getInstance().queryTaskInfo(TYPE, dataId));
        // The handler succeeded exactly once, despite the two updates and the failed run.
        assertEquals(Collections.singletonList(dataId), handler.done);
    }
}
