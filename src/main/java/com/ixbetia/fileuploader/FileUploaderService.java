/*
 * Background worker that drains upload tasks stored by ZeppFileDao and reports to each task's
 * callback held by UploadManager. Each pass registers the pending files to get a file key and
 * presigned urls, uploads each file, then commits the storage region. registerFiles, uploadFile
 * and commitStoredRegion persist their changes through the DAO. finishTask deletes a finished
 * task, counts a failure, or gives up once the count reaches UploadUtils.MAX_FAILED_COUNT. File
 * status is 1 while uploading, 2 after success or 0 after failure, and 3 once the region is
 * committed. IntentService runs onHandleIntent on one worker thread, so tasks are handled one at a
 * time.
 */
package com.ixbetia.fileuploader;

import android.app.IntentService;
import android.content.Intent;
import android.text.TextUtils;

import com.ixbetia.fileuploader.api.request.RegisterFileRequest;
import com.ixbetia.fileuploader.api.response.RegisterFileResponse;
import com.ixbetia.fileuploader.data.dbentity.ZeppFile;

import java.io.File;
import java.util.List;

import unnamed.ZeppFileDao;
import unnamed.UploadManager;
import unnamed.UploadUtils;
import unnamed.UploadRequest;
import unnamed.UploadResult;
import unnamed.UploadProgress;
import unnamed.FileUploadManager;
import unnamed.ImageUtils;
import unnamed.Logger;
import unnamed.VideoInfo;
import unnamed.LegacyFrameExtractor;

public class FileUploaderService extends IntentService {

    private static String logTag = FileUploaderService.class.getSimpleName();

    public FileUploaderService(String name) {
        super(name);
    }

    /**
     * The system creates services declared in the manifest through a public no-argument
     * constructor; this one names the worker thread after the class.
     */
    public FileUploaderService() {
        super(FileUploaderService.class.getCanonicalName());
    }

    /**
     * Returns silently when no request or callback is registered, and calls onStart only when the
     * task's first file has no recorded failures, so retries of a failed task do not report a
     * second start.
     */
    private void notifyTaskStarted(String taskId) {
        UploadRequest uploadRequest = UploadManager.getInstance().getRequest(taskId);

        if (uploadRequest == null || uploadRequest.getCallback() == null) {
            return;
        }

        List<ZeppFile> taskFileList = ZeppFileDao.getInstance().getFilesByTaskId(taskId);

        if (taskFileList.size() > 0 && taskFileList.get(0).getFailedCnt() == 0) {
            uploadRequest.getCallback().onStart();
        }
    }

    /**
     * The progress value is the running byte total for the whole task as computed in
     * onHandleIntent, not the bytes of a single file.
     */
    private void notifyTaskProgress(String taskId, long progress) {
        UploadRequest uploadRequest = UploadManager.getInstance().getRequest(taskId);

        if (uploadRequest == null || uploadRequest.getCallback() == null) {
            return;
        }

        uploadRequest.getCallback().onProgress(progress);
    }

    private void finishTask(String taskId, boolean result, String fileKey) {
        Logger.logDebug(logTag, taskId + " = task id, isSuccessed = " + result);

        UploadRequest uploadRequest = UploadManager.getInstance().getRequest(taskId);

        // On success the callback gets the task data and file key, then the request is removed and
        // the task rows are deleted, so the task cannot be picked up again.
        if (result) {
            UploadResult uploadResult = new UploadResult();
            uploadResult.success = true;
            uploadResult.taskData = ZeppFileDao.getInstance().getTaskData(taskId);
            uploadResult.fileKey = fileKey;

            if (uploadRequest != null && uploadRequest.getCallback() != null) {
                uploadRequest.getCallback().onResult(uploadResult);
            }

            UploadManager.getInstance().removeRequest(uploadRequest);
            ZeppFileDao.getInstance().deleteTask(taskId);
        } else {
            // Failure first raises the stored count, then reads it back from the first file; with
            // a cap of 3, for example, the third failure reports UploadResult.failure() and drops
            // the request, while earlier failures keep both the request and the rows.
            ZeppFileDao.getInstance().increaseFailedCount(taskId);

            List<ZeppFile> fileList = ZeppFileDao.getInstance().getFilesByTaskId(taskId);
            if (fileList.size() > 0 && fileList.get(0).getFailedCnt() >= UploadUtils.MAX_FAILED_COUNT) {
                if (uploadRequest != null && uploadRequest.getCallback() != null) {
                    uploadRequest.getCallback().onResult(UploadResult.failure());
                }

                UploadManager.getInstance().removeRequest(uploadRequest);
            }
        }
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Logger.logDebug(FileUploaderService.logTag, "onHandleIntent()");

        // Loops until the DAO reports no pending files; a null list is treated the same as an
        // empty one.
        while (true) {
            List<ZeppFile> pendingFiles = ZeppFileDao.getInstance().getPendingFiles();
            if (pendingFiles == null || pendingFiles.size() == 0) {
                break;
            }

            // The task id of the first pending file labels the whole batch for callbacks and
            // failure counting.
            String taskId = pendingFiles.get(0).getTaskId();

            Logger.logDebug(FileUploaderService.logTag, "start upload, task id = " + taskId);

            notifyTaskStarted(taskId);

            // Registration must succeed before any upload, because it is the step that stores the
            // file key and presigned url on each file.
            boolean isRegistered = registerFiles(pendingFiles);
            Logger.logDebug(FileUploaderService.logTag, "registerFile() = " + isRegistered);

            boolean isReportFileFailed = false;
            boolean isAllUploaded = true;

            if (isRegistered) {
                // Holds the byte total of files finished in this pass inside an object, so the
                // anonymous listener below can add to it even though the local itself is final.
                final UploadProgress progressHolder = new UploadProgress();

                String fileKey = null;
                for (ZeppFile zeppFile : pendingFiles) {
                    fileKey = zeppFile.getFileKey();

                    // Files already at status 2 count toward progress without being sent again; a
                    // 100-byte file that is already done reports 100 before the next file starts.
                    if (zeppFile.getStatus() == 2) {
                        // skip uploaded file
                        progressHolder.uploadedBytes += new File(zeppFile.getLocalPath()).length();
                        notifyTaskProgress(taskId, progressHolder.uploadedBytes);
                        continue;
                    }


                    // A missing local file stops the loop at once and marks the task to be
                    // abandoned after finishTask runs.
                    if (!UploadUtils.fileExists(zeppFile.getLocalPath())) {
                        isReportFileFailed = true;
                        isAllUploaded = false;
                        break;
                    }

                    // Sets status 1 with a fresh time before the transfer, so the stored row shows
                    // the file as in progress.
                    zeppFile.setStatus(1);
                    zeppFile.setUpdatedTime(System.currentTimeMillis());
                    ZeppFileDao.getInstance().updateFile(zeppFile);

                    Logger.logDebug(FileUploaderService.logTag, "upload start ... " + zeppFile.getLocalPath());

                    // Progress during a file is added to the completed total, so with 100 bytes
                    // done a report of 40 notifies 140; bytes reported through onBytesUploaded
                    // join that total for the files that follow.
                    boolean result = uploadFile(zeppFile, new UploadProgressListener() {
                        @Override
                        public void onProgress(long progress) {
                            notifyTaskProgress(taskId, progressHolder.uploadedBytes + progress);
                        }

                        @Override
                        public void onBytesUploaded(long bytes) {
                            progressHolder.uploadedBytes += bytes;
                        }
                    });

                    Logger.logDebug(FileUploaderService.logTag, result + " = result , upload end ... " + zeppFile.getLocalPath());

                    // A failed file does not stop the loop; the remaining files are still
                    // attempted, but the task then ends as a failure.
                    if (!result) {
                        isAllUploaded = false;
                    } else {
                        fileKey = zeppFile.getFileKey();
                    }
                }

                // The region is committed only when every file uploaded and a key exists, and its
                // outcome becomes the task's success or failure.
                if (isAllUploaded && fileKey != null) {
                    boolean isRegisterStoredRegion = commitStoredRegion(pendingFiles, fileKey);
                    Logger.logDebug(FileUploaderService.logTag, "registerStoredRegion() = " + isRegisterStoredRegion);

                    finishTask(taskId, isRegisterStoredRegion, fileKey);
                } else {
                    finishTask(taskId, false, null);
                }
            } else {
                // A registration failure, such as a Wi-Fi-only file with no Wi-Fi or an empty
                // profile, counts as a task failure.
                finishTask(taskId, false, null);
            }

            // A missing local file abandons the whole task: the failure is reported, the request is
            // removed and its rows are deleted after the failure has been recorded.
            if (isReportFileFailed) {
                Logger.logDebug(FileUploaderService.logTag, "Upload failed! Please first check the files whether exists!");

                UploadRequest missingFileRequest = UploadManager.getInstance().getRequest(taskId);
                if (missingFileRequest != null) {
                    if (missingFileRequest.getCallback() != null) {
                        missingFileRequest.getCallback().onResult(UploadResult.failure());
                    }
                    UploadManager.getInstance().removeRequest(missingFileRequest);
                }

                ZeppFileDao.getInstance().deleteTask(taskId);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        Logger.logDebug(FileUploaderService.logTag, "onDestroy()");

        // IntentService stops itself once all queued intents are handled, so the DAO and
        // UploadManager are released only after the queue is drained.
        ZeppFileDao.getInstance().close();

        UploadManager.getInstance().release();
    }

    /**
     * Tells the server which region holds the uploaded key; only when that succeeds are all files
     * moved to status 3 and stored.
     */
    private boolean commitStoredRegion(List<ZeppFile> zeppFiles, String fileKey) {
        String region = UploadManager.getInstance().getRegion();

        boolean result = FileUploadManager.getInstance().registerStoredRegion(fileKey, region);

        if (result) {
            for (ZeppFile zeppFile : zeppFiles) {
                zeppFile.setStatus(3);
                zeppFile.setUpdatedTime(System.currentTimeMillis());
                ZeppFileDao.getInstance().updateFile(zeppFile);
            }

        }

        return result;
    }

    /**
     * Writes the outcome back to the row, status 2 on success and 0 on failure, with a new update
     * time either way.
     */
    private boolean uploadFile(ZeppFile zeppFile, UploadProgressListener listener) {
        boolean result = FileUploadManager.getInstance().uploadFile(zeppFile, listener);
        if (!result) {
            zeppFile.setStatus(0);
        } else {
            zeppFile.setStatus(2);
        }

        zeppFile.setUpdatedTime(System.currentTimeMillis());
        ZeppFileDao.getInstance().updateFile(zeppFile);

        return result;
    }

    /**
     * Returns true without calling the server when a file already holds a presigned url younger
     * than 23 hours (82,800,000 ms), reusing the earlier registration.
     */
    private boolean registerFiles(List<ZeppFile> pendingFiles) {
        boolean result = false;

        String profile = null;

        boolean networkAvailable = true;

        for (ZeppFile zeppFile : pendingFiles) {
            // After the loop the profile is that of the last file visited, and only that value
            // goes into the request.
            profile = zeppFile.getProfile();

            // A Wi-Fi-only file with no Wi-Fi connection stops the scan, and registration then
            // returns false.
            if (zeppFile.getOnlyInWifi()) {
                if (!UploadUtils.isWifiConnected(UploadManager.getInstance().getContext())) {
                    networkAvailable = false;
                    break;
                }
            }

            if (!TextUtils.isEmpty(zeppFile.getPresignedUrl())) {
                long elapsedTime = System.currentTimeMillis() - zeppFile.getCreatedTime();
                if (elapsedTime < 82800000L) {
                    // a presigned url registered less than 23 hours ago is still used
                    return true;
                }
            }
        }

        if (!networkAvailable) {
            return result;
        }

        if (TextUtils.isEmpty(profile)) {
            // profile not valid, return false
            return result;
        }

        RegisterFileRequest.Metadata metadata;

        RegisterFileRequest registerFileRequest = new RegisterFileRequest();
        // The request carries the combined size of all pending files, not the size of any single
        // one.
        registerFileRequest.setFileSize(UploadUtils.getTotalSize(pendingFiles));
        registerFileRequest.setRegion(UploadManager.getInstance().getRegion());
        registerFileRequest.setProfile(profile);
        metadata = new RegisterFileRequest.Metadata();

        // Metadata is a single object, so when several files are videos or photos, the last one
        // visited decides width and height.
        for (ZeppFile zeppFile : pendingFiles) {
            String localPath = zeppFile.getLocalPath();

            // mp4 files supply width, height, getTimeMillis length and fps from the video; files
            // whose rendition key is "photo" supply image width and height.
            if (localPath.endsWith(".mp4")) {
                VideoInfo activityRecord = LegacyFrameExtractor.getVideoInfo(localPath);
                metadata.setWidth(activityRecord.getWidth());
                metadata.setHeight(activityRecord.getHeight());
                metadata.setLength(activityRecord.getTimeMillis());
                metadata.setFps(activityRecord.getFps());
            }

            if ("photo".equals(zeppFile.getRenditionKey())) {

                int[] dim = ImageUtils.getImageSize(localPath);
                metadata.setWidth(dim[0]);
                metadata.setHeight(dim[1]);
            }
        }

        registerFileRequest.setMetadata(metadata);

        RegisterFileResponse registerFileResponse = FileUploadManager.getInstance().registerFile(registerFileRequest);
        if (registerFileResponse != null) {

            List<RegisterFileResponse.Rendition> renditionList = registerFileResponse.getRenditions();

            // Each file takes the shared file key and the presigned url of the rendition whose key
            // matches its own, ignoring case; a file with no match gets neither.
            for (ZeppFile zeppFile : pendingFiles) {
                for (RegisterFileResponse.Rendition rendition : renditionList) {
                    if (zeppFile.getRenditionKey().equalsIgnoreCase(rendition.getRenditionKey())) {
                        zeppFile.setFileKey(registerFileResponse.getFileKey());
                        zeppFile.setPresignedUrl(rendition.getPresignedUrl());
                        zeppFile.setUpdatedTime(System.currentTimeMillis());
                        ZeppFileDao.getInstance().updateFile(zeppFile);
                        break;
                    }
                }
            }

            result = true;

        } else {
            // Without a response only the update times are refreshed, keys and urls stay
            // unchanged, and false is returned.
            for (ZeppFile zeppFile : pendingFiles) {
                zeppFile.setUpdatedTime(System.currentTimeMillis());
                ZeppFileDao.getInstance().updateFile(zeppFile);
            }
        }

        return result;
    }


    /**
     * Callback passed to FileUploadManager.uploadFile; onHandleIntent treats each onProgress value
     * as bytes of the current file to add to the completed total, and adds each onBytesUploaded
     * value into that total.
     */
    public interface UploadProgressListener {

        void onProgress(long progress);

        void onBytesUploaded(long bytes);

    }
}
