/*
 * Keeps one greenDAO session on the bg_task_lib.db database. It looks up TaskInfo rows by data id
 * and type, inserts, updates and deletes them, and lists them newest-updated first. The
 * constructor opens the database with BgTaskManager's Context, so BgTaskManager.init must run
 * before the first getInstance.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

import com.ixbetia.bg_task_lib.data.db.DaoMaster;
import com.ixbetia.bg_task_lib.data.db.DaoSession;
import com.ixbetia.bg_task_lib.data.db.TaskInfoDao;
import com.ixbetia.bg_task_lib.data.dbentity.TaskInfo;

import java.util.List;

public class TaskInfoStore {

    private static TaskInfoStore instance;
    private static final String tag =TaskInfoStore.class.getSimpleName();
    private DaoSession session;
    
    public synchronized static TaskInfoStore getInstance() {
        if (instance == null) {
            instance = new TaskInfoStore();
        }
        return instance;
    }

    /**
     * Constructing directly, outside getInstance, opens a separate helper and session from the
     * shared one.
     */
    public TaskInfoStore() {
        openDatabase();
    }

    private void openDatabase() {
        final String dbName = "bg_task_lib.db";

        // greenDAO's DevOpenHelper drops and recreates all tables when the schema version changes.
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(BgTaskManager.getInstance().getContext(), dbName);
        SQLiteDatabase db = helper.getWritableDatabase();

        session = new DaoMaster(db).newSession();
    }

    public TaskInfo queryTaskInfo(int type, long dataId) {
       // unique returns null when no row matches and throws when more than one does.
       return session.getTaskInfoDao()
                .queryBuilder()
               .where(TaskInfoDao.Properties.DbLocalId.eq(dataId),
                       TaskInfoDao.Properties.Type.eq(type)).unique();
    }

    /**
     * Returns the row id that the insert assigned.
     */
    public long insertTaskInfo(TaskInfo info) {
        return session.getTaskInfoDao().insert(info);
    }

    public void updateTaskInfo(TaskInfo info) {
        session.getTaskInfoDao().update(info);
    }

    public void deleteTaskInfo(int type, long dataId){
        TaskInfoDao dao = session.getTaskInfoDao();
        // Looks the row up first, so a missing row is only logged; the log records whether one was
        // found.
        TaskInfo info = queryTaskInfo( type,  dataId);
        Logger.logVerbose(tag,"removeTaskInfo, type=%d, dataId=%d, result=%b", type , dataId, info != null);
        if(info!=null){
            dao.delete(info);
        }

    }

    public List<TaskInfo> queryAllTaskInfos(){
        // Most recently updated rows come first.
        return session.getTaskInfoDao()
                .queryBuilder()
                .orderDesc(TaskInfoDao.Properties.UpdatedTime)
                .list();
    }

}
