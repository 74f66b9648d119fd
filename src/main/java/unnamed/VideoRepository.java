/*
 * Passes each call on to one of two VideoDataSource objects created in the constructor: the remote
 * one for uploadVideo and updateVideoTagsRemote, the local one for everything else. Blocking
 * methods return the source's value directly. Rx methods return the source's Observable unchanged,
 * except loadAlbumItems, which maps it.
 */
package unnamed;

import android.text.TextUtils;

import com.ixbetia.baseapp.data.dbentity.CollectionStatus;
import com.ixbetia.baseapp.data.dbentity.Video;
import com.ixbetia.baseapp.net.response.CommonResponse;
import com.ixbetia.sharelibrary.AlbumItem;
import com.ixbetia.tennis.app.ZeppApplication;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

/**
 * Video data access. The local source is LocalVideoDataSource and the remote one
 * RemoteVideoDataSource.
 */
public class VideoRepository {
    /**
     * Both sources are set only in the constructor, and each repository creates its own.
     */
    private VideoDataSource localSource;

    private VideoDataSource remoteSource;

    public VideoRepository() {
        localSource = new LocalVideoDataSource();
        remoteSource = new RemoteVideoDataSource();
    }

    /**
     * Collection statuses come only from the local source, as a blocking call.
     */
    public List<CollectionStatus> getCollectionStatus() {
        return localSource.getUncompleteCollections();
    }

    /**
     * The int is passed on as the source's pageRecords argument; the list presenter passes 0.
     */
    public Observable<List<Video>> loadVideoPage(int time) {
        return localSource.getVideosByTime(time);
    }

    public Observable<Void> deleteVideos(List<Video> videos) {
        return this.localSource.deleteVideos(videos);
    }

    public List<Video> loadVideos(long matchId) {
        return localSource.getRallyVideosByMatchId(matchId);
    }

    public long saveVideo(Video video) {
        return localSource.insertVideo(video);
    }

    /**
     * A blocking lookup through getVideoById. loadVideo below is the Observable form and calls a
     * different source method, getVideoByVideoId.
     */
    public Video getVideo(long sid) {
        return localSource.getVideoById(sid);
    }

    public Observable<Video> loadVideo(long videoId) {
        return localSource.getVideoByVideoId(videoId);
    }

    public void updateVideo(Video v) {
        localSource.updateVideo(v);
    }

    public Observable<List<Video>> loadVideoList(long sid) {
        return localSource.getUnUploadVideosByMatch(sid);
    }

    /**
     * Goes to the remote source; the method is void, so callers get no result back.
     */
    public void uploadVideo(Video video) {
        remoteSource.uploadVideo(video);
    }

    public Observable<List<Video>> loadAllVideos() {
        return localSource.getUnUploadVideos();
    }

    public List<Video> getVideoList(long sid) {
        return localSource.getAllVideos(sid);
    }

    /**
     * The source's list is mapped one to one inside the Observable, so the mapping runs on
     * whatever scheduler emits that list.
     */
    public Observable<List<AlbumItem>> loadAlbumItems(long matchId) {
        return localSource.getVideosByMatchSId(matchId)
                .map(new Func1<List<Video>, List<AlbumItem>>() {
                    @Override
                    public List<AlbumItem> call(List<Video> videos) {
                        return toAlbumItems(videos);
                    }

                    // Maps each video to one AlbumItem in the same order. An empty list gives an
                    // empty result.
                    protected List<AlbumItem> toAlbumItems(List<Video> videos) {
                        List<AlbumItem> items = new ArrayList<>();
                        if (videos.size() > 0) {
                            for (Video video : videos) {
                                // A new item for each video; fields not set below keep their
                                // defaults.
                                AlbumItem item = new AlbumItem();
                                // A remote video URL is preferred. When it is null or empty, the
                                // local path built from video type and client created time is used
                                // instead.
                                if (!TextUtils.isEmpty(video.getVideoUrl())) {
                                    item.setVideoUrl(video.getVideoUrl());
                                } else {
                                    item.setVideoUrl(VideoPathUtils.getVideoPath(ZeppApplication.getAppContext(), video.getVideoType(), video.getClientCreatedTime()));
                                }

                                // The full path is always the local file path, even when a remote
                                // URL exists.
                                item.setVideoFullPath(VideoPathUtils.getVideoPath(ZeppApplication.getAppContext(), video.getVideoType(), video.getClientCreatedTime()));

                                // Thumbnails follow the same rule: a remote URL when it is
                                // present, otherwise the local thumb path from client created
                                // time.
                                if (!TextUtils.isEmpty(video.getLargeThumbUrl())) {
                                    item.setVideoLargeThumbUrl(video.getLargeThumbUrl());
                                } else {
                                    // Local thumbnail paths are set even when the file is missing;
                                    // only setImageLocalPath below checks that the file exists.
                                    item.setVideoLargeThumbUrl(VideoPathUtils.getLargeThumbPath(ZeppApplication.getAppContext(), video.getClientCreatedTime()));
                                }

                                if (!TextUtils.isEmpty(video.getThumbUrl())) {
                                    item.setVideoThumbUrl(video.getThumbUrl());
                                } else {
                                    item.setVideoThumbUrl(VideoPathUtils.getSmallThumbPath(ZeppApplication.getAppContext(), video.getClientCreatedTime()));
                                }

                                // The local image path is set only if that file exists on disk;
                                // otherwise the field is left unset.
                                String imageLocalPath = VideoPathUtils.getLargeThumbPath(ZeppApplication.getAppContext(), video.getClientCreatedTime());
                                if (FileUtils.fileExists(imageLocalPath)) {
                                    item.setImageLocalPath(imageLocalPath);
                                }

                                // The same file id serves as both the video key and the image key.
                                item.setVideoFileKey(video.getFileId());
                                item.setImageFileKey(video.getFileId());

                                // The video's sId fills both videoId and sid.
                                item.setVideoId(video.getSId());
                                item.setSid(video.getSId());

                                items.add(item);
                            }
                        }
                        return items;
                    }
                });
    }

    /**
     * A blocking lookup by file key in the local source.
     */
    public Video findVideo(String videoFileKey) {
        return this.localSource.getVideoByFileKey(videoFileKey);
    }

    /**
     * The local read happens when this method is called, before anyone subscribes. Its result,
     * whatever it is for an unknown id, goes to the remote source's updateVideoTags.
     */
    public Observable<CommonResponse> updateVideoTagsRemote(long videoId) {
        Video video = this.localSource.getVideoById(videoId);
        return remoteSource.updateVideoTags(video);
    }
}
