/*
 * Uploads the video file, large screenshot and small thumbnail of stored videos through
 * UploadManager, either for one match given by the match_id extra or for every stored video when
 * the extra is absent. Each intent loads the list from VideoRepository as an Rx stream, flattens
 * it into single videos and builds one UploadRequest per video. On a successful result the
 * returned file key and URLs are written into the video, stored, and passed to
 * repository.uploadVideo. When the user session is not enabled the service stops without
 * uploading.
 */
package com.ixbetia.tennis.feature.service;

import android.app.IntentService;
import android.content.Intent;

import com.ixbetia.baseapp.base.ZPApplication;
import com.ixbetia.baseapp.data.dbentity.Video;
import com.ixbetia.tennis.R;

import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import unnamed.Logger;
import unnamed.SharedPrefs;
import unnamed.UploadManager;
import unnamed.UploadRequest;
import unnamed.UploadResult;
import unnamed.UserSessionManager;
import unnamed.VideoPathUtils;
import unnamed.VideoRepository;

/**
 * UploadVideoService 上传比赛记录的videos和screenshots
 */
public class UploadVideoService extends IntentService {

    static final String TAG = UploadVideoService.class.getSimpleName();

    public UploadVideoService() {
        super("UploadVideoService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (!UserSessionManager.getInstance().isEnabled()) {
            stopSelf();
        } else {
            // -1 is the default for a missing extra and selects the all-videos branch below.
            final long matchId = intent.getLongExtra("match_id", -1);
            final VideoRepository repository = new VideoRepository();

            if (matchId == -1) {
                // Both chains subscribe on Schedulers.io(), so onHandleIntent returns once
                // subscribed and each onNext runs on an io thread.
                repository.loadAllVideos().flatMap(new Func1<List<Video>, Observable<Video>>() {
                    @Override
                    public Observable<Video> call(List<Video> videos) {
                        // Observable.from emits the list's elements one at a time, so each video
                        // gets its own UploadRequest, and an empty list only completes.
                        return Observable.from(videos);
                    }
                })
                        .subscribeOn(Schedulers.io())
                        .observeOn(Schedulers.io())
                        .subscribe(new Subscriber<Video>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {

                            }

                            @Override
                            public void onNext(Video video) {
                                uploadVideo(video, repository);
                            }
                        });
            } else {
                repository.loadVideoList(matchId)
                        .flatMap(new Func1<List<Video>, Observable<Video>>() {
                            @Override
                            public Observable<Video> call(List<Video> videos) {
                                return Observable.from(videos);
                            }
                        })
                        .subscribeOn(Schedulers.io())
                        .observeOn(Schedulers.io())
                        .subscribe(new Subscriber<Video>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {

                            }

                            @Override
                            public void onNext(Video video) {
                                uploadVideo(video, repository);
                            }
                        });
            }
        }
    }

    /**
     * The listener keeps video and repository, so the result callback updates the same object
     * whose files were uploaded.
     */
    public void uploadVideo(final Video video, final VideoRepository repository) {
        UploadRequest request = new UploadRequest();
        request.setType("feed_video");

        // The paths come from clientCreatedTime (plus the type for the video). The same strings
        // are the keys read from result.taskData in onResult.
        final String videoPath = VideoPathUtils.getVideoPath(ZPApplication.getAppContext(), video.getVideoType(), video.getClientCreatedTime());
        final String largePath = VideoPathUtils.getLargeThumbPath(ZPApplication.getAppContext(), video.getClientCreatedTime());
        final String smallPath = VideoPathUtils.getSmallThumbPath(ZPApplication.getAppContext(), video.getClientCreatedTime());

        // Defaults to true when the preference has never been set.
        boolean onlyWifi = SharedPrefs.getInstance().getBoolean(R.string.pref_only_sync_wifi, true);

        // The labels pair each file with its role: the large thumbnail goes up as "screenshot" and
        // the small one as "thumbnail", matching largeThumbUrl and thumbUrl in onResult.
        request.addFile(videoPath, "video");
        request.addFile(largePath, "screenshot");
        request.addFile(smallPath, "thumbnail");
        request.setFlag(false);
        request.setOnlyWifi(onlyWifi);

        request.setListener(new UploadManager.UploadListener() {
            // Last value reported to onProgress, printed with the result.
            long lastProgress;

            @Override
            public void onStart() {
                Logger.logVerbose(TAG + "upload", "onStart video id = %d", video.get_id());
            }

            @Override
            public void onProgress(long progress) {
                lastProgress = progress;
                // Logs only exact multiples of 1000, e.g. 3000 but not 3001, which keeps the log
                // short.
                if (progress % 1000 == 0) {
                    Logger.logDebug(TAG + "upload", "onProgress === " + progress);
                }
            }

            @Override
            public void onResult(UploadResult result) {
                Logger.logDebug(TAG + "upload", lastProgress + " = size, result === " + result.toString());
                // A failed result leaves the video unchanged, with nothing stored or retried here.
                if (result.success) {
                    video.setFileId(result.fileKey);
                    video.setVideoUrl(result.taskData.get(videoPath));
                    video.setThumbUrl(result.taskData.get(smallPath));
                    video.setLargeThumbUrl(result.taskData.get(largePath));
                    // The stored record is updated first, then repository.uploadVideo receives the
                    // video with the new file id and URLs.
                    repository.updateVideo(video);
                    repository.uploadVideo(video);
                }
            }
        });

        UploadManager.getInstance().upload(request);
    }

}
