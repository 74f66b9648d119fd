/*
 * Keeps videos in the local database by passing every call to the DBManager singleton. It covers
 * lookups by file key, local id, server id or match, the queries for videos not yet uploaded and
 * for incomplete collections, and paging by time. Some methods return results directly and others
 * return the Observables that DBManager builds, which do nothing until subscribed. Deleting
 * removes the database rows and also each video's file from storage.
 */
package unnamed;

import com.ixbetia.baseapp.data.DBManager;
import com.ixbetia.baseapp.data.dbentity.CollectionStatus;
import com.ixbetia.baseapp.data.dbentity.Video;
import com.ixbetia.baseapp.net.response.CommonResponse;

import java.util.List;

import rx.Observable;
import rx.functions.Action0;

public class LocalVideoDataSource implements VideoDataSource {

    @Override
    public long insertVideo(Video video) {
        // Returns the id that DBManager gives the inserted row.
        return DBManager.getInstance().insertVideo(video);
    }

    @Override
    public Video getVideoByFileKey(String fileKey) {
        return DBManager.getInstance().queryVideoByFileKey(fileKey);
    }

    @Override
    public void updateVideo(Video video) {
        DBManager.getInstance().updateVideo(video);
    }

    @Override
    public List<Video> getAllVideos(long matchSId) {
        return DBManager.getInstance().queryAllVideos(matchSId);
    }

    @Override
    public Observable<CommonResponse> updateVideoTags(Video video) {
        return null;
    }

    @Override
    public Observable<List<Video>> getVideosByMatchSId(long matchSId) {
        return DBManager.getInstance().queryAllVideosByMatchSId(matchSId);
    }

    @Override
    public Observable<Video> getVideoByVideoId(long videoSId) {
        return DBManager.getInstance().queryVideoByVideoId(videoSId);
    }

    @Override
    public List<Video> getRallyVideosByMatchId(long matchSId) {
        return DBManager.getInstance().queryRallyVideosByMatchId(matchSId);
    }

    @Override
    public Video getVideoById(long videoId) {
        return DBManager.getInstance().queryVideoById(videoId);
    }

    @Override
    public Observable<List<Video>> getUnUploadVideosByMatch(long matchId) {
        return DBManager.getInstance().queryUnUploadVideosByMatchId(matchId);
    }

    @Override
    public List<CollectionStatus> getUncompleteCollections() {
        return DBManager.getInstance().getAllUnCompleteCollection();
    }

    @Override
    public Observable<List<Video>> getVideosByTime(int pageRecords) {
        return DBManager.getInstance().queryVideosAndDescByTime(pageRecords);
    }

    /**
     * videoList is final so the anonymous Action0 can capture it.
     */
    @Override
    public Observable<Void> deleteVideos(final List<Video> videoList) {
        // doOnSubscribe runs its action when a subscriber subscribes, before the deletion itself
        // is subscribed to, so the files go first and the rows second. Without a subscription
        // neither is removed, and each further subscription deletes the files again.
        return DBManager.getInstance()
                .deleteVideoList(videoList)
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        deleteVideoFiles(videoList);
                    }
                });
    }

    /**
     * Deletes each video's local file in list order; an empty list deletes nothing.
     */
    private void deleteVideoFiles(List<Video> videoList) {
        // The list must not be null; each video's path goes to FileUtils whether or not the file
        // still exists.
        for (Video tmpVideo : videoList) {
            FileUtils.deleteFile(tmpVideo.getLocalPath());
        }
    }

    @Override
    public Observable<List<Video>> getUnUploadVideos() {
        return DBManager.getInstance().queryAllUnUploadVideos();
    }

    @Override
    public void uploadVideo(Video video) {

    }


}
