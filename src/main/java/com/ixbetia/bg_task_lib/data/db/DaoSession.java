/*
 * Per-session holder of TaskInfoDao, whose identity scope is local to this session.
 */
package com.ixbetia.bg_task_lib.data.db;

import com.ixbetia.bg_task_lib.data.dbentity.TaskInfo;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Session of the background-task database, holding the TaskInfoDao.
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig taskInfoDaoConfig;

    private final TaskInfoDao taskInfoDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloned so that this session gets its own identity scope; the map itself is shared with
        // the DaoMaster and with other sessions.
        taskInfoDaoConfig = daoConfigMap.get(TaskInfoDao.class).clone();
        taskInfoDaoConfig.initIdentityScope(type);

        taskInfoDao = new TaskInfoDao(taskInfoDaoConfig, this);

        // Lets the session's generic entity calls find TaskInfoDao for TaskInfo objects.
        registerDao(TaskInfo.class, taskInfoDao);
    }

    public void clear() {
        // Empties only this session's cache of TaskInfo objects; database rows are untouched.
        taskInfoDaoConfig.clearIdentityScope();
    }

    public TaskInfoDao getTaskInfoDao() {
        return taskInfoDao;
    }
}
