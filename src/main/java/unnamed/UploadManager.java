/*
 * Process-wide singleton that turns an UploadRequest into stored file rows and wakes the uploader
 * service. upload gives the request a random task id and keeps it in requests, so the service can
 * find its listener and options by that id. It then writes one row per file and starts the
 * service, which later drops the request with removeRequest or release. Config is built lazily
 * from resources and locale, and the headers map is shared live with the HTTP layer.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.util.Pair;

import com.ixbetia.baseapp.R;
import com.ixbetia.baseapp.base.ZPApplication;
import com.ixbetia.fileuploader.FileUploaderService;
import com.ixbetia.fileuploader.data.dbentity.ZeppFile;

import java.io.File;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Entry point of the file uploader. upload() queues a request's files in ZeppFileDao and starts
 * FileUploaderService, which registers, uploads and commits them and reports to the request's
 * listener. Also holds the upload service's base URL, region and the headers HeaderInterceptor adds.
 */
public class UploadManager {

    private static UploadManager instance;

    /**
     * Holds only the application context when set through setContext, so the singleton never keeps
     * an activity alive.
     */
    private Context context;
    private Config config;
    private final Map<String, String> headers = new ConcurrentHashMap<>();
    /**
     * Concurrent maps, since they are read and written without the instance lock.
     */
    private final Map<String, UploadRequest> requests = new ConcurrentHashMap<>();

    public static synchronized UploadManager getInstance() {
        if (instance == null) {
            instance = new UploadManager();
        }
        return instance;
    }

    public interface UploadListener {
        void onStart();

        /**
         * Bytes of the task uploaded so far.
         */
        void onProgress(long progress);

        void onResult(UploadResult result);
    }

    /**
     * Where the upload service is and which storage region files go to. baseUrl defaults to the
     * upload_api_base_url setting; region to "cn" for a Chinese locale, "us" otherwise.
     */
    public static class Config {
        public String baseUrl;
        public String region;

        public Config(String baseUrl, String region) {
            this.baseUrl = baseUrl;
            this.region = region;
        }
    }

    public UploadManager setContext(Context context) {
        // Throws a NullPointerException for a null context.
        this.context = context.getApplicationContext();
        return this;
    }

    /**
     * The context set with setContext, else the application's.
     */
    public Context getContext() {
        return context != null ? context : ZPApplication.getAppContext();
    }

    public synchronized Config getConfig() {
        if (config == null) {
            // Only the country is checked, not the language. Example: en_CN gives "cn", and zh_TW
            // gives "us".
            String region = "cn".equalsIgnoreCase(Locale.getDefault().getCountry()) ? "cn" : "us";
            // Built once. A later locale change does not alter the cached region until setConfig
            // replaces it.
            config = new Config(getContext().getString(R.string.upload_api_base_url), region);
        }
        return config;
    }

    public synchronized UploadManager setConfig(Config config) {
        // Passing null makes the next getConfig build the default again.
        this.config = config;
        return this;
    }

    public String getBaseUrl() {
        return getConfig().baseUrl;
    }

    public String getRegion() {
        return getConfig().region;
    }

    /**
     * Folder for compressed copies, ending with a separator.
     */
    public String getCacheDir() {
        return getContext().getCacheDir().getAbsolutePath() + File.separator;
    }

    public Map<String, String> getHeaders() {
        // The live map, not a copy, so changes made through it reach every later request.
        return headers;
    }

    /**
     * A null or empty value removes the header.
     */
    public void setHeader(String name, String value) {
        if (value == null || value.isEmpty()) {
            headers.remove(name);
        } else {
            headers.put(name, value);
        }
    }

    /**
     * Queues the request's files as one task and starts the upload service. The listener is
     * called from the service's worker thread.
     */
    public void upload(UploadRequest request) {
        // A fresh UUID on each call means uploading the same request twice makes two tasks, and
        // the request's task id becomes the second one.
        String taskId = UUID.randomUUID().toString();
        request.setTaskId(taskId);
        // Registered before the rows are written and the service is started, so any row the
        // service reads already has its request here.
        requests.put(taskId, request);

        // All rows of one task share a single creation time.
        long now = System.currentTimeMillis();
        for (Pair<String, String> file : request.getFiles()) {
            ZeppFile zeppFile = new ZeppFile();
            zeppFile.setTaskId(taskId);
            zeppFile.setLocalPath(file.first);
            zeppFile.setRenditionKey(file.second);
            zeppFile.setProfile(request.getType());
            zeppFile.setOnlyInWifi(request.isOnlyWifi());
            zeppFile.setStatus(0);
            zeppFile.setCreatedTime(now);
            zeppFile.setUpdatedTime(now);
            ZeppFileDao.getInstance().insertFile(zeppFile);
        }

        Context context = getContext();
        // If the service is already running, Android does not create a second instance; it only
        // delivers another start command.
        context.startService(new Intent(context, FileUploaderService.class));
    }

    public UploadRequest getRequest(String taskId) {
        // A null id returns null at once, because ConcurrentHashMap does not accept null keys.
        return taskId == null ? null : requests.get(taskId);
    }

    public void removeRequest(UploadRequest request) {
        // Same reason: ConcurrentHashMap.remove throws on a null key.
        if (request != null && request.getTaskId() != null) {
            requests.remove(request.getTaskId());
        }
    }

    /**
     * Called when the upload service stops: every task has then finished or been given up, so no
     * request is waiting for its result any more.
     */
    public void release() {
        requests.clear();
    }
}
