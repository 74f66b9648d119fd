/*
 * Keeps ZeppFile upload entries in a SQLite table of its own and hands them back to the upload
 * code. A single shared instance opens the database on its first call, and every public method is
 * synchronized, so calls from several threads run one at a time. Rows are grouped by task_id:
 * getPendingFiles picks the next task, failures are counted per task, and deleteTask drops the
 * whole group.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import com.ixbetia.fileuploader.data.dbentity.ZeppFile;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The upload queue: one row per file of a task, kept in its own database so queued uploads survive
 * a restart. Opened on first use with UploadManager's context.
 */
public class ZeppFileDao {

    private static final String DB_NAME = "file_uploader.db";
    private static final int DB_VERSION = 1;
    private static final String TABLE = "zepp_file";
    /**
     * Must list the columns in the order readFile reads them by index, so adding a column means
     * changing both.
     */
    private static final String COLUMNS = "_id, task_id, local_path, rendition_key, profile, only_in_wifi, "
            + "presigned_url, file_key, status, failed_cnt, created_time, updated_time";

    private static ZeppFileDao instance;

    private OpenHelper helper;

    public static synchronized ZeppFileDao getInstance() {
        if (instance == null) {
            instance = new ZeppFileDao();
        }
        return instance;
    }

    /**
     * The helper is built on first use from UploadManager's context, so UploadManager must be able
     * to supply a context before any query runs. close sets the helper back to null, and the next
     * call reopens the database.
     */
    private synchronized SQLiteDatabase getDb() {
        if (helper == null) {
            helper = new OpenHelper(UploadManager.getInstance().getContext());
        }
        return helper.getWritableDatabase();
    }

    public synchronized void insertFile(ZeppFile file) {
        // toValues leaves out _id, so SQLite assigns the next one. insert returns -1 when the row
        // can't be written, and the file then holds that id.
        long id = getDb().insert(TABLE, null, toValues(file));
        file.setId(id);
    }

    /**
     * The files of the oldest task that still has a file to upload, in the order they were added.
     * Files of a task whose failures reached UploadUtils.MAX_FAILED_COUNT are no longer pending.
     * Empty when nothing is left.
     */
    public synchronized List<ZeppFile> getPendingFiles() {
        String taskId = null;
        // Rows with status 3 don't count as pending, and neither do rows whose failed_cnt has
        // reached the limit. Ordering by created_time and then by _id breaks ties by insertion
        // order.
        Cursor cursor = getDb().rawQuery("SELECT task_id FROM " + TABLE
                        + " WHERE status != 3 AND failed_cnt < ? ORDER BY created_time, _id LIMIT 1",
                new String[]{String.valueOf(UploadUtils.MAX_FAILED_COUNT)});
        try {
            if (cursor.moveToFirst()) {
                taskId = cursor.getString(0);
            }
        } finally {
            cursor.close();
        }
        if (taskId == null) {
            return new ArrayList<>();
        }
        // Returns every row of the chosen task, including its rows with status 3. Example: task
        // A's only file has status 3 and task B's file has status 0 with a later time, so B's
        // files come back.
        return getFilesByTaskId(taskId);
    }

    public synchronized List<ZeppFile> getFilesByTaskId(String taskId) {
        List<ZeppFile> files = new ArrayList<>();
        Cursor cursor = getDb().rawQuery("SELECT " + COLUMNS + " FROM " + TABLE + " WHERE task_id = ? ORDER BY _id",
                new String[]{taskId});
        try {
            while (cursor.moveToNext()) {
                files.add(readFile(cursor));
            }
        } finally {
            cursor.close();
        }
        return files;
    }

    /**
     * Local path to the URL each file of the task is served from: its presigned URL without the
     * signature query.
     */
    public synchronized Map<String, String> getTaskData(String taskId) {
        // The LinkedHashMap keeps row order. When two rows share a local path, only the later URL
        // is kept.
        Map<String, String> urls = new LinkedHashMap<>();
        for (ZeppFile file : getFilesByTaskId(taskId)) {
            String url = file.getPresignedUrl();
            if (url != null) {
                // Drops the query and the fragment but keeps the scheme, host and path. A null URL
                // stays null in the map.
                url = Uri.parse(url).buildUpon().clearQuery().fragment(null).build().toString();
            }
            urls.put(file.getLocalPath(), url);
        }
        return urls;
    }

    public synchronized void updateFile(ZeppFile file) {
        // Overwrites every column of the row that matches the file's _id. A file that was never
        // inserted matches no row, and nothing changes.
        getDb().update(TABLE, toValues(file), "_id = ?", new String[]{String.valueOf(file.getId())});
    }

    public synchronized void increaseFailedCount(String taskId) {
        // Raises the count on every row of the task at once, so one failure moves the whole task
        // toward the limit that getPendingFiles checks.
        getDb().execSQL("UPDATE " + TABLE + " SET failed_cnt = failed_cnt + 1, updated_time = ? WHERE task_id = ?",
                new Object[]{System.currentTimeMillis(), taskId});
    }

    public synchronized void deleteTask(String taskId) {
        getDb().delete(TABLE, "task_id = ?", new String[]{taskId});
    }

    public synchronized void close() {
        if (helper != null) {
            helper.close();
            helper = null;
        }
    }

    private static ContentValues toValues(ZeppFile file) {
        ContentValues values = new ContentValues();
        values.put("task_id", file.getTaskId());
        values.put("local_path", file.getLocalPath());
        values.put("rendition_key", file.getRenditionKey());
        values.put("profile", file.getProfile());
        values.put("only_in_wifi", file.getOnlyInWifi() ? 1 : 0);
        values.put("presigned_url", file.getPresignedUrl());
        values.put("file_key", file.getFileKey());
        values.put("status", file.getStatus());
        values.put("failed_cnt", file.getFailedCnt());
        values.put("created_time", file.getCreatedTime());
        values.put("updated_time", file.getUpdatedTime());
        return values;
    }

    private static ZeppFile readFile(Cursor cursor) {
        ZeppFile file = new ZeppFile();
        file.setId(cursor.getLong(0));
        file.setTaskId(cursor.getString(1));
        file.setLocalPath(cursor.getString(2));
        file.setRenditionKey(cursor.getString(3));
        file.setProfile(cursor.getString(4));
        file.setOnlyInWifi(cursor.getInt(5) != 0);
        file.setPresignedUrl(cursor.getString(6));
        file.setFileKey(cursor.getString(7));
        file.setStatus(cursor.getInt(8));
        file.setFailedCnt(cursor.getInt(9));
        file.setCreatedTime(cursor.getLong(10));
        file.setUpdatedTime(cursor.getLong(11));
        return file;
    }

    private static class OpenHelper extends SQLiteOpenHelper {

        OpenHelper(Context context) {
            // onCreate runs only when the database file doesn't exist yet, the first time
            // getWritableDatabase is called.
            super(context, DB_NAME, null, DB_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, task_id TEXT NOT NULL, "
                    + "local_path TEXT, rendition_key TEXT, profile TEXT, only_in_wifi INTEGER, presigned_url TEXT, "
                    + "file_key TEXT, status INTEGER, failed_cnt INTEGER, created_time INTEGER, updated_time INTEGER)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
