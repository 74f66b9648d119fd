/*
 * Manages stored videos through DBManager: favorite flags, uploading a file with its two
 * thumbnails, exporting to the public Movies folder, opening the React Native editing scene, and
 * deleting locally and on the server. Export, the editing download and server deletion run on the
 * io scheduler and report on the Android main thread. uploadVideoRx and loadVideo return cold
 * RxJava 1 observables whose threads the subscriber picks. Video rows are looked up by id, and
 * file locations come from VideoPathUtils using the video type and client-created time. A single
 * shared instance is reached through getInstance.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeArray;
import com.facebook.react.bridge.WritableNativeMap;
import com.ixbetia.baseapp.base.ZPApplication;
import com.ixbetia.baseapp.data.DBManager;
import com.ixbetia.baseapp.data.GameMatchType;
import com.ixbetia.baseapp.data.dbentity.Location;
import com.ixbetia.baseapp.data.dbentity.Match;
import com.ixbetia.baseapp.data.dbentity.MatchUser;
import com.ixbetia.baseapp.data.dbentity.Swing;
import com.ixbetia.baseapp.data.dbentity.Video;
import com.ixbetia.ble.R;
import com.ixbetia.toolbox.util.UnitUtil;
import com.ixbetia.toolbox.video.VideoType;
import com.ixbetia.zplcommon.CommonEventEmitter;

import java.io.File;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class VideoManager {
  private static final String TAG = VideoManager.class.getSimpleName();

  /**
   * The holder class is only initialised when getInstance first touches it. JVM class
   * initialisation makes that single creation thread-safe.
   */
  public static VideoManager getInstance() {
    return SingletonHolder.instance;
  }

  static class SingletonHolder {
    public static VideoManager instance = new VideoManager();

    private SingletonHolder() {
    }
  }

  /**
   * This is a read-modify-write of the whole row. The favorite flag and the current user's server
   * id, stored as a string, are both set before one update call.
   */
  public void setFavorite(long videoId, boolean favorite) {
    Video video = DBManager.getInstance().queryVideoById(videoId);
    video.setIsFavorite(favorite);
    video.setFavoriteUserId(String.valueOf(UserSessionManager.getInstance()
        .getCurrentUser()
        .getSId()));
    DBManager.getInstance().updateVideo(video);
  }

  public boolean isFavorite(long videoId) {
    return DBManager.getInstance().queryVideoById(videoId).getIsFavorite();
  }

  /**
   * Nothing happens until subscription. Each subscription builds and sends its own upload request,
   * so subscribing twice uploads twice.
   */
  public Observable<UploadResult> uploadVideoRx(final String path, final long videoId,
      final boolean isPrivate, final boolean temporary) {
    Logger.logVerbose(TAG, "uploadVideoRx, videoPath=%s", path);
    return Observable.create(new Observable.OnSubscribe<UploadResult>() {
      @Override public void call(final Subscriber<? super UploadResult> subscriber) {
        UploadRequest request;

        // An empty or null path throws at subscription time, before any request is built.
        if (TextUtils.isEmpty(path)) {
          throw new IllegalArgumentException("uploadVideoRx videoPath empty!");
        }

        request = new UploadRequest();
        request.setType("feed_video");
        // One request carries three files: the video under "video", the large thumbnail as
        // "screenshot" and the small one as "thumbnail". Both thumbnails are located by videoId.
        request.addFile(path, "video");
        request.addFile(VideoPathUtils.getLargeThumbPath(ZPApplication.getAppContext(), videoId),
            "screenshot");
        request.addFile(VideoPathUtils.getSmallThumbPath(ZPApplication.getAppContext(), videoId),
            "thumbnail");
        request.setPublic(isPrivate);
        request.setTemporary(temporary);
        request.setListener(new UploadManager.UploadListener() {
          @Override public void onStart() {
            Logger.logVerbose(TAG, "uploadVideo listener, onStart");
          }

          @Override public void onProgress(long offset) {
          }

          // On success the result is emitted with onNext and the stream does not complete. A
          // failed result becomes onError with a generic exception, so the caller gets no detail.
          @Override public void onResult(UploadResult result) {
            Logger.logVerbose(TAG, "uploadVideo listener, onEnd %b", result.success);
            if (result.success) {
              subscriber.onNext(result);
            } else {
              subscriber.onError(new Exception("uploadVideo result is false"));
            }
          }
        });

        UploadManager.getInstance().upload(request);
      }
    });
  }

  /**
   * exportVideo uses code 1 for a missing video or any failed step, and code 3 for too little free
   * space.
   */
  public interface ExportCallback {
    void onSuccess();
    void onError(int code);
  }

  /**
   * Exports by copying the cached video file to Movies/<app name>/<clientCreatedTime>.mp4,
   * downloading it first when the cache lacks it. The null and free-space checks report
   * synchronously on the caller's thread. Everything after runs on io, with the callback on the
   * main thread.
   */
  public void exportVideo(Video video, ExportCallback callback) {
    if (video == null) {
      if (callback != null) {
        callback.onError(1);
      }
      return;
    }

    // Naming the file by clientCreatedTime keeps the export path stable. A second export of the
    // same video finds the file below and succeeds without copying.
    String fileName = video.getClientCreatedTime() + ".mp4";

    String outputDir =
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES) + File.separator
            + ZPApplication.getAppContext().getString(R.string.app_name);
    File outputDirFile = new File(outputDir);
    if (!outputDirFile.exists()) {
      outputDirFile.mkdirs();
    }

    long usableSpace = outputDirFile.getUsableSpace();
    // 256 * 1024 * 1024 is 268,435,456 bytes. With 200 MB usable, the export stops here with code
    // 3 before any file work.
    if (usableSpace < 256 * 1024 * 1024) { //we need 256M free space at least
      if (callback != null) {
        callback.onError(3);
      }
      return;
    }

    String exportPath = outputDir + File.separator + fileName;

    Observable.create(new Observable.OnSubscribe<Boolean>() {
      @Override public void call(Subscriber<? super Boolean> subscriber) {

        if (!FileUtils.fileExists(exportPath)) {
          String cacheVideoPath = VideoPathUtils.getVideoPath(ZPApplication.getAppContext(), video.getVideoType(), video.getClientCreatedTime());

          // A missing cache file is fetched into the external cache dir under the export file
          // name, then copied to the cache path. Without a video URL nothing is fetched, and the
          // copy below has no source.
          if (!new File(cacheVideoPath).exists()) {
            FileDownloader fileDownloader = new FileDownloader(new FileDownloader.DownloadListener() {
            });

            if (!TextUtils.isEmpty(video.getVideoUrl())) {
              File cacheDir = FileUtils.getExternalCacheDir(ZPApplication.getAppContext());
              String downloadDir = cacheDir.getAbsolutePath();
              String downloadFilePath = downloadDir + File.separator + fileName;
              // Removing an earlier file of the same name keeps a stale download from being copied
              // as the new one.
              FileUtils.deleteFile(downloadFilePath);
              // The copy on the next lines runs as soon as downloadFile returns.
              fileDownloader.downloadFile(downloadDir, video.getVideoUrl(), fileName);
              String downloadVideoPath = new File(downloadDir, fileName).getAbsolutePath();

              FileUtils.copyFile(downloadVideoPath, cacheVideoPath);
            }
          }

          // copyFile reports success as 0. On any other value the partly written export is
          // deleted, so the existence check above will not later treat it as a finished export.
          boolean copied = FileUtils.copyFile(cacheVideoPath, exportPath) == 0;
          if (!copied) {
            FileUtils.deleteFile(exportPath);
          }
          subscriber.onNext(copied);
        } else {
          subscriber.onNext(true);
        }

        subscriber.onCompleted();
      }
    })
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Subscriber<Boolean>() {
          @Override public void onCompleted() {
          }

          // Any exception thrown in the io work maps to code 1.
          @Override public void onError(Throwable e) {
            if (callback != null) {
              callback.onError(1);
            }
          }

          @Override public void onNext(Boolean isDownloadSuccess) {
            handleResult(isDownloadSuccess);
          }

          // The media-scanner broadcast goes out after either outcome and even without a callback.
          // It asks Android to index the export path.
          public void handleResult(Boolean isDownloadSuccess) {
            if (callback != null) {
              if (isDownloadSuccess) {
                callback.onSuccess();
              } else {
                callback.onError(1);
              }
            }

            ZPApplication.getAppContext().sendBroadcast(
                new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                    Uri.fromFile(new File(exportPath))));
          }
        });
  }

  /**
   * The message of an export result: 3 no space, any other a failure.
   */
  public String getLabel(int position) {
    return ZPApplication.getAppContext().getString(position == 3 ? R.string.s_save_error_no_space : R.string.str_fail);
  }

  /**
   * No schedulers are set, so the database query runs on whichever thread subscribes. A missing
   * row is emitted as null.
   */
  public Observable<Video> loadVideo(final long videoId) {
    return Observable.create(new Observable.OnSubscribe<Video>() {
      @Override public void call(Subscriber<? super Video> subscriber) {
        Video video = DBManager.getInstance().queryVideoById(videoId);
        subscriber.onNext(video);
        subscriber.onCompleted();
      }
    });
  }

  /**
   * When the local file is absent, it is downloaded into the video directory under the name
   * VideoPathUtils builds, and the scene opens afterwards on the main thread. Otherwise the scene
   * opens at once on the caller's thread.
   */
  public void openEditing(final Activity activity, long videoId) {
    final Video video = DBManager.getInstance().queryVideoById(videoId);
    final String videoPath =
        VideoPathUtils.getVideoPath(activity, video.getVideoType(), video.getClientCreatedTime());
    if (!FileUtils.fileExists(videoPath)) {
      Observable.create(new Observable.OnSubscribe<Boolean>() {
        @Override public void call(Subscriber<? super Boolean> subscriber) {
          FileDownloader fileDownloader = new FileDownloader(new FileDownloader.DownloadListener() {
          });
          if (!TextUtils.isEmpty(video.getVideoUrl())) {
            fileDownloader.downloadFile(VideoPathUtils.getVideoDir(ZPApplication.getAppContext()),
                video.getVideoUrl(), VideoPathUtils.buildVideoFileName(video.getVideoType(),
                    video.getClientCreatedTime()));
            // true is emitted once downloadFile returns, whenever a URL exists. With no URL, false
            // is emitted and no scene opens. Errors end in the empty onError, so nothing opens
            // then either.
            subscriber.onNext(true);
          } else {
            subscriber.onNext(false);
          }
        }
      })
          .subscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(new Subscriber<Boolean>() {
            @Override public void onCompleted() {
            }

            @Override public void onError(Throwable e) {
            }

            @Override public void onNext(Boolean isDownloadSuccess) {
              handleResult(isDownloadSuccess);
            }

            public void handleResult(Boolean isDownloadSuccess) {
              if (isDownloadSuccess) {
                openEditingScene(activity, video, videoPath);
              }
            }
          });
    } else {
      openEditingScene(activity, video, videoPath);
    }
  }

  /**
   * Builds the map the React Native videoEditing scene receives: source path, a fresh export path,
   * thumbnail, type, location, unit, per-swing speeds and match score.
   */
  private void openEditingScene(Activity activity, Video video, String videoPath) {
    WritableMap videoInfo = new WritableNativeMap();
    videoInfo.putString("videoUrl", videoPath);
    // An EDITING-type path keyed by the current time gives each call its own output file.
    videoInfo.putString("exportUrl",
        VideoPathUtils.getVideoPath(activity, VideoType.EDITING.getValue(),
            System.currentTimeMillis()));
    // A remote thumbnail URL wins. Otherwise the local large thumbnail keyed by clientCreatedTime
    // is used.
    if (!TextUtils.isEmpty(video.getThumbUrl())) {
      videoInfo.putString("videoThumbnail", video.getThumbUrl());
    } else {
      videoInfo.putString("videoThumbnail",
          VideoPathUtils.getLargeThumbPath(activity, video.getClientCreatedTime()));
    }

    // HIGHLIGHT and QUICK_HIGHLIGHT map to "stroke" and RALLY maps to "rally". Any other type
    // leaves the key out.
    if (video.getVideoType() == VideoType.HIGHLIGHT.getValue() ||
        video.getVideoType() == VideoType.QUICK_HIGHLIGHT.getValue()) {
      videoInfo.putString("videoType", "stroke");
    } else if (video.getVideoType() == VideoType.RALLY.getValue()) {
      videoInfo.putString("videoType", "rally");
    }

    WritableMap additionalInfo = new WritableNativeMap();
    Location location = video.getLocation();
    if (location == null) { //if no location result from the DB, try to use the match location
      MatchManager matchManager = new MatchManager();
      Match match = matchManager.getMatch(video.getLMatchId());
      if (match != null) {
        location = match.getVenue();
      }
    }
    // Location and venueId are sent only for a venue with a positive id.
    if (location != null && location.getVenueId() > 0) {
      additionalInfo.putString("location", location.getName());
      additionalInfo.putInt("venueId", (int) location.getVenueId());
    }
    additionalInfo.putString("unit", ZPApplication.getAppContext()
        .getString(UnitUtil.getUnitLabelResId())
        .toUpperCase());
    WritableArray speedArray = new WritableNativeArray();
    // This selects swings by the video's creator in its match whose times fall inside the clip
    // window, from the start time to start plus length.
    List<Swing> listSwing =
        DBManager.getInstance()
            .querySwingByUserIdAndMatchId(video.getCreatorId(), video.getLMatchId(),
                video.getClientCreatedTime(), video.getClientCreatedTime() + video.getLength());
    if (listSwing != null && listSwing.size() > 0) {
      for (Swing swing : listSwing) {
        WritableMap speed = new WritableNativeMap();
        // Speed is converted to the user's unit and truncated toward zero, so 87.9 becomes "87".
        speed.putString("speed", String.valueOf((int) UnitUtil.convertSpeed(swing.getBallSpeed())));
        speed.putString("speedName", "stroke speed");
        // This is the offset from the clip start, divided by 1000 with integer division. A swing
        // 12,750 after the start gives "12".
        speed.putString("time", String.valueOf((swing.getHappenedTime() - video.getClientCreatedTime()) / 1000));
        speedArray.pushMap(speed);
      }
    }
    additionalInfo.putArray("speedValues", speedArray);

    WritableMap scoreInfo = new WritableNativeMap();
    // Without a local match, scoreInfo stays an empty map.
    Match match = DBManager.getInstance().queryMatchByLocalId(video.getLMatchId());
    if(match != null) {
      List<MatchUser> users = match.getMatchUsers();
      String userName = "";
      String partnerName = "";
      String opponentName = "";
      String opponentPartnerName = "";
      // positions: 1 host, 2 host partner, 3 guest, 4 guest partner
      for(MatchUser user: users) {
        if(user.getPosition() == 1) {
          userName = user.getUser().getName();
        }
        if(user.getPosition() == 2) {
          partnerName = user.getUser().getName();
        }
        if(user.getPosition() == 3) {
          opponentName = user.getUser().getName();
        }
        if(user.getPosition() == 4) {
          opponentPartnerName = user.getUser().getName();
        }
      }
      WritableMap host = new WritableNativeMap();
      WritableArray hostArray = new WritableNativeArray();
      // The host's own name is pushed even when empty. Only the doubles partner gets the partner
      // placeholder.
      hostArray.pushString(userName);
      if(match.getMatchType() == GameMatchType.DOUBLE_MATCH.getValue()) {
        hostArray.pushString(TextUtils.isEmpty(partnerName) ? ZPApplication.getAppContext().getString(
            com.ixbetia.tennis.R.string.zt_partner) : partnerName);
      }
      host.putArray("players", hostArray);
      scoreInfo.putMap("host", host);

      WritableMap guest = new WritableNativeMap();
      WritableArray guestArray = new WritableNativeArray();
      // Both guest slots fall back to the same opponent placeholder string when their name is
      // empty.
      guestArray.pushString(TextUtils.isEmpty(opponentName) ? ZPApplication.getAppContext().getString(com.ixbetia.tennis.R.string.addplayer_sidetitle_opponent) : opponentName);
      if(match.getMatchType() == GameMatchType.DOUBLE_MATCH.getValue()) {
        guestArray.pushString(TextUtils.isEmpty(opponentPartnerName) ? ZPApplication.getAppContext().getString(com.ixbetia.tennis.R.string.addplayer_sidetitle_opponent) : opponentPartnerName);
      }
      guest.putArray("players", guestArray);
      scoreInfo.putMap("guest", guest);

      WritableArray setArray = new WritableNativeArray();
      // Each parsed set becomes a pair of strings, first side then second, e.g. ["6","4"].
      for(SetScore set: ScoreParser.parseGames(match.getScores())) {
        WritableArray arr = new WritableNativeArray();
        arr.pushString(String.valueOf(set.getFirst()));
        arr.pushString(String.valueOf(set.getSecond()));
        setArray.pushArray(arr);
      }
      scoreInfo.putArray("setScores", setArray);
    }

    additionalInfo.putMap("scoreInfo", scoreInfo);
    additionalInfo.putString("sportType", "tennis");
    videoInfo.putString("objectId", "");
    videoInfo.putMap("additionalInfo", additionalInfo);
    CommonEventEmitter.getInstance().openScene("videoEditing", videoInfo);
  }

  /**
   * Results are reported through stateListener. onStateChanged(true) fires when the video is
   * already gone or has been removed, and false when the server call fails. onAction fires before
   * any removal work.
   */
  public void deleteVideo(final long videoId, final StateListener stateListener) {
    Video video = DBManager.getInstance().queryVideoById(videoId);
    if (video == null) {
      if (stateListener != null) {
        stateListener.onStateChanged(true);
      }
      return;
    }

    if (video != null) {
      if (stateListener != null) {
        stateListener.onAction();
      }
      final String videoPath =
          VideoPathUtils.getVideoPath(ZPApplication.getAppContext(), video.getVideoType(),
              video.getClientCreatedTime());

      if ( video.getSId() == 0) { // no server id: only the local copy needs removing
        FileUtils.deleteFile(videoPath);
        DBManager.getInstance().deleteVideo(video);

        if (stateListener != null) {
          stateListener.onStateChanged(true);
        }
      } else {
        // Videos with a server id are removed remotely first. The local file and row are deleted
        // in onNext, so a failed request leaves them in place and reports false.
        ZeppRequestManager.getInstance()
            .removeMedia(video.getSId())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(new Subscriber<Object>() {
              @Override public void onCompleted() {
                if (stateListener != null) {
                  stateListener.onStateChanged(true);
                }
              }

              @Override public void onError(Throwable e) {
                if (stateListener != null) {
                  stateListener.onStateChanged(false);
                }
              }

              @Override public void onNext(Object aBoolean) {
                FileUtils.deleteFile(videoPath);
                DBManager.getInstance().deleteVideo(video);
              }
            });
      }
    }
  }
}
