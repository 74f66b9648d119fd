/*
 * Defines how Video rows and collection statuses are stored, read, updated, deleted and uploaded.
 * Some methods return values directly and others return rx Observables for the caller to subscribe
 * to. VideoRepository holds two implementations: it sends uploadVideo and updateVideoTags to the
 * remote one and every other call to the local one.
 */
package unnamed;

import com.ixbetia.baseapp.data.dbentity.CollectionStatus;
import com.ixbetia.baseapp.data.dbentity.Video;
import com.ixbetia.baseapp.net.response.CommonResponse;

import java.util.List;

import rx.Observable;

public interface VideoDataSource {

    long insertVideo(Video video);

    Video getVideoByFileKey(String fileKey);

    void updateVideo(Video video);

    /**
     * The id is a match server id, as the implementation passes it to queryAllVideos.
     */
    List<Video> getAllVideos(long id);

    Observable<CommonResponse> updateVideoTags(Video video);

    /**
     * VideoRepository.loadAlbumItems maps this list into album items one to one, keeping its
     * order.
     */
    Observable<List<Video>> getVideosByMatchSId(long id);

    Observable<Video> getVideoByVideoId(long id);

    List<Video> getRallyVideosByMatchId(long id);

    Observable<List<Video>> getUnUploadVideosByMatch(long id);

    List<CollectionStatus> getUncompleteCollections();

    Observable<List<Video>> getVideosByTime(int pageRecords);

    /**
     * Deleting also removes each video's local file, when the result is subscribed to.
     */
    Observable<Void> deleteVideos(List<Video> videoList);

    Video getVideoById(long id);

    Observable<List<Video>> getUnUploadVideos();

    void uploadVideo(Video video);
}
