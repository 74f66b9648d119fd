/*
 * Runs an invisible share step for a video passed in the intent. It shows a cancelable loading
 * dialog, makes sure the video has a remote URL and a local thumbnail, then builds a ShareData and
 * hands it as JSON to ShareToFeedActivity. A video without a URL is uploaded first on the io
 * scheduler. A video with a URL has its large thumbnail downloaded and saved when the local file
 * is missing. Both paths end in buildAndShare and then finishWithResult, which sets RESULT_OK when
 * the feed screen was launched and RESULT_CANCELED otherwise.
 */
package com.ixbetia.tennis.feature.rnscreen;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.FrameLayout;

import com.ixbetia.baseapp.activity.BaseActivity;
import com.ixbetia.baseapp.data.dbentity.Location;
import com.ixbetia.baseapp.data.dbentity.Match;
import com.ixbetia.baseapp.data.dbentity.Video;
import com.ixbetia.zplcommon.entity.ShareData;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

import unnamed.DialogUtils;
import unnamed.FileUtils;
import unnamed.GsonUtils;
import unnamed.LoadingDialog;
import unnamed.Logger;
import unnamed.MatchManager;
import unnamed.SocialShareManager;
import unnamed.StorageUtils;
import unnamed.StringUtil;
import unnamed.UploadResult;
import unnamed.VideoManager;
import unnamed.VideoPathUtils;

public class ShareTransparentActivity extends BaseActivity {

    private LoadingDialog shareLoadingDialog;
    private Video video;
    private Location location;
    /**
     * Held so that onDestroy can stop a running upload; only the local upload path stores its
     * subscription.
     */
    private Subscription uploadSubscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        FrameLayout layout = new FrameLayout(this);
        layout.setBackgroundResource(android.R.color.transparent);
        setContentView(layout);

        showShareLoadingDialog();

        Intent intent = getIntent();
        location = (Location) intent.getSerializableExtra("videoLocation");
        video = (Video) intent.getSerializableExtra("video_entity");

        // Without a video entity, the activity ends at once without setting a result.
        if (video == null) {
            finish();
            return;
        }

        if (TextUtils.isEmpty(video.getVideoUrl())) {
            shareLocalVideo();
        } else {
            shareVideo(video.getVideoUrl(), video.getFileId(), video.getSId(), location);
        }
    }

    /**
     * Cancelling the dialog, for example with back, finishes the activity, and onDestroy then
     * unsubscribes any upload.
     */
    private void showShareLoadingDialog() {
        shareLoadingDialog = DialogUtils.showLoadingDialog(this);
        shareLoadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                finish();
            }
        });
        shareLoadingDialog.setCancelable(true);
    }

    private void dismissShareLoadingDialog() {
        if (shareLoadingDialog != null && shareLoadingDialog.isShowing()) {
            shareLoadingDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        dismissShareLoadingDialog();
        if (uploadSubscription != null) {
            uploadSubscription.unsubscribe();
        }
        super.onDestroy();
    }

    private void shareLocalVideo() {
        final String thumbnailAbsPath = VideoPathUtils.getLargeThumbPath(this, video.getClientCreatedTime());

        uploadSubscription = VideoManager.getInstance().uploadVideoRx(video.getLocalPath(),
                video.getClientCreatedTime(), true, false)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<UploadResult>() {
                    @Override
                    public void call(UploadResult uploadResult) {
                        // The remote URL is looked up in taskData by the same local path given to
                        // uploadVideoRx.
                        String url = uploadResult.taskData.get(video.getLocalPath());
                        // The local thumbnail path is passed as both thumbnail arguments, so the
                        // share's thumbnail URL becomes that path.
                        boolean success = buildAndShare(url, uploadResult.fileKey, video.getSId(), location, thumbnailAbsPath, thumbnailAbsPath);
                        finishWithResult(success);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                        finishWithResult(false);
                    }
                });
    }

    private void finishWithResult(boolean result) {
        if (result) {
            setResult(Activity.RESULT_OK);
        } else {
            setResult(Activity.RESULT_CANCELED);
        }

        finish();
    }

    private void shareVideo(final String url, final String fileId, final long mediaId, final Location temp) {
        final String dLargeThumbUrl = video.getLargeThumbUrl();
        final String dThumbnailAbsPath = VideoPathUtils.getLargeThumbPath(this, video.getClientCreatedTime());

        // A cached thumbnail skips the download and shares on the calling thread. Otherwise the
        // download, save, share and finish all run inside the subscribe body on the io scheduler.
        if (!FileUtils.fileExists(dThumbnailAbsPath)) {
            Observable.create(new Observable.OnSubscribe() {
                @Override
                public void call(Object o) {
                    Bitmap bm = SocialShareManager.getInstance().downloadBitmap(dLargeThumbUrl);
                    StorageUtils.saveBitmapAsJpeg(bm, dThumbnailAbsPath);
                    boolean success = buildAndShare(url, fileId, mediaId, temp, dLargeThumbUrl, dThumbnailAbsPath);
                    finishWithResult(success);
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Object>() {
                // The body emits nothing, so this next action is never called; only the error
                // action can react.
                @Override
                public void call(Object o) {
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    throwable.printStackTrace();
                    finishWithResult(false);
                }
            });
        } else {
            boolean success = buildAndShare(url, fileId, mediaId, temp, dLargeThumbUrl, dThumbnailAbsPath);
            finishWithResult(success);
        }
    }

    private boolean buildAndShare(String videoUrl, String videoFileId, long mediaId, Location temp, String dLargeThumbUrl, String dThumbnailAbsPath) {
        Logger.logVerbose(tag, "largeThumbUrl=%s, thumbnailAbsPath=%s", dLargeThumbUrl, dThumbnailAbsPath);

        // A URL that isn't http fails the share, which ends as RESULT_CANCELED.
        if (!StringUtil.isHttpUrl(videoUrl)) {
            Logger.logError(tag, "share fail");
            return false;
        } else {
            ShareData shareData = new ShareData();

            // The intent's location is used only when its venue id is above 0.
            if (temp != null && temp.getVenueId() > 0) {
                shareData.setLocationText(temp.getName());
                shareData.setVenueId(temp.getVenueId());
            }

            // the priority of match's venue is higher than video's venue
            if (video.getSMatchId() > 0) {
                // A missing match, or a match venue without a venue id above 0, leaves the
                // intent's venue in place.
                Match match = new MatchManager().getMatch(video.getSMatchId());
                if (match != null) {
                    Location location = match.getVenue();

                    if (location != null && location.getVenueId() > 0) {
                        shareData.setLocationText(location.getName());
                        shareData.setVenueId(location.getVenueId());
                    }
                }
            }

            // The file key wins; the media id is sent only when the file id is empty, so a remote
            // video with no file id is shared by its SId.
            if (!TextUtils.isEmpty(videoFileId)) {
                shareData.setVideoFileKey(videoFileId);
            } else {
                shareData.setMediaId(mediaId);
            }

            shareData.setVideoUrl(videoUrl);

            String videoLocalPath = VideoPathUtils.getVideoPath(this, video.getVideoType(), video.getClientCreatedTime());
            // The local video path is included only when that file exists on the device.
            if (FileUtils.fileExists(videoLocalPath)) {
                shareData.setVideoLocalPath(videoLocalPath);
            }

            // The remote thumbnail URL is preferred, and an empty URL falls back to the saved
            // local path. A local upload passes that path for both arguments, so either branch
            // gives the path.
            String videoThumbnailUrl = TextUtils.isEmpty(dLargeThumbUrl) ? dThumbnailAbsPath : dLargeThumbUrl;
            shareData.setVideoThumbnailUrl(videoThumbnailUrl);
            shareData.setImageLocalPath(dThumbnailAbsPath);

            // The data goes through the static field that ShareToFeedActivity reads when it builds
            // its launch options, so it must be set before startActivity.
            ShareToFeedActivity.shareData = GsonUtils.toJson(shareData);
            startActivity(new Intent(this, ShareToFeedActivity.class));
            return true;
        }
    }
}
