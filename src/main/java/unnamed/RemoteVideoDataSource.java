/*
 * Pushes local Video records to the server, where get_id is the local row and getSId the server's
 * id. uploadVideo maps a Video into an upload request through buildUploadRequest and posts it on
 * an io thread. It then writes the returned server id onto the same record. updateVideoTags later
 * resends only the tag fields, addressed by that server id.
 */
package unnamed;

import com.ixbetia.baseapp.data.DBManager;
import com.ixbetia.baseapp.data.dbentity.CollectionStatus;
import com.ixbetia.baseapp.data.dbentity.Location;
import com.ixbetia.baseapp.data.dbentity.Video;
import com.ixbetia.baseapp.net.request.MediaTag;
import com.ixbetia.baseapp.net.request.UpdateVideoTagRequest;
import com.ixbetia.baseapp.net.request.UploadMediaRequest;
import com.ixbetia.baseapp.net.response.CommonResponse;
import com.ixbetia.baseapp.net.response.UploadMediaResponse;
import com.ixbetia.toolbox.video.VideoType;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

/**
 * 处理Video数据存储，包括对本地数据库以及远程服务器的操作
 */
public class RemoteVideoDataSource implements VideoDataSource {

    @Override
    public List<CollectionStatus> getUncompleteCollections() {
        return null;
    }

    @Override
    public Observable<List<Video>> getVideosByTime(int time) {
        return null;
    }

    @Override
    public Observable<Void> deleteVideos(List<Video> videos) {
        return null;
    }

    @Override
    public List<Video> getRallyVideosByMatchId(long match_id) {
        return null;
    }

    @Override
    public long insertVideo(Video video) {
        return 0;
    }

    @Override
    public Video getVideoById(long id) {
        return null;
    }

    @Override
    public void updateVideo(Video video) {

    }

    @Override
    public Observable<List<Video>> getUnUploadVideosByMatch(long matchId) {
        return null;
    }

    /**
     * 先发网络请求（POST），成功后把服务器id写回本地视频
     *
     * @param video Video entity
     */
    @Override
    public void uploadVideo(final Video video) {
        // This is the local _id, captured for logging before the request is sent.
        final long videoId = video.get_id();
        Logger.logVerbose("upload video", "post video %d", videoId);
        // Fire and forget. The request and the database write both run on io threads, and the
        // caller gets no result; the server id appears only after onNext has run.
        ZeppRequestManager.getInstance().uploadMedia(buildUploadRequest(video))
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .subscribe(new Subscriber<UploadMediaResponse>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    // A failure is only logged with the local id. Nothing retries here, and the
                    // record's server id stays as it was.
                    Logger.logVerbose("upload video", "post video %d failed: %s", videoId, String.valueOf(e));
                }

                @Override
                public void onNext(UploadMediaResponse response) {
                    // Each emitted response is handled the same way: the record is updated and
                    // saved.
                    handleUploadResponse(response);
                }

                public void handleUploadResponse(UploadMediaResponse response) {
                    // update server id for record
                    video.setSId(response.getMedia().getId());
                    // The Video that was passed in is changed in place, so the caller's instance
                    // also gets the server id.
                    DBManager.getInstance().updateVideo(video);
                }
            });
    }

    /**
     * Builds the full upload body: media fields from the Video plus a MediaTag. sport_type,
     * media_type, context and is_edited are the same constants for every video.
     */
    private UploadMediaRequest buildUploadRequest(Video video) {
        UploadMediaRequest request = new UploadMediaRequest();
        UploadMediaRequest.MediaBean media = new UploadMediaRequest.MediaBean();

        media.setFile_key(video.getFileId());
        media.setSport_type(3);
        media.setGame_id(video.getSMatchId());
        media.setVenue_id(video.getVenueId());
        // True only for the auto and manual collection video types.
        media.setIs_collection(
                video.getVideoType() == VideoType.AUTO_COLLECTION.getValue() || video.getVideoType() == VideoType.MANUAL_COLLECTION
                        .getValue()
        );
        // Uploads are always marked as not edited.
        media.setIs_edited(false);
        media.setMedia_type(1);
        media.setContext(2);
        media.setWidth(video.getWidth());
        media.setHeight(video.getHeight());
        // Shot time, duration and fps are copied as stored on the Video, in whatever units it
        // keeps them.
        media.setShot_at(video.getClientCreatedTime());
        media.setDuration(video.getLength());
        media.setFps(video.getFps());

        Location loc = video.getLocation();
        // Coordinates are sent only when the location exists and has a positive venue id;
        // otherwise they are left unset.
        if (loc != null && loc.getVenueId() > 0) {
            media.setLatitude(loc.getLatitude());
            media.setLongitude(loc.getLongitude());
        }

        // Set, game and rally sequence values are copied from the Video as stored.
        MediaTag tag = new MediaTag();
        tag.setSet(video.getSetSeq());
        tag.setGame(video.getGameSeq());
        tag.setRally(video.getRallySeq());

        ArrayList<Long> users =new ArrayList<>();
        // Each tagged user contributes its getSId value, in list order.
        for(int i=0 ; i<video.getTaggedUsers().size(); i++){
           users.add(video.getTaggedUsers().get(i).getSId());
        }
        tag.setUser_ids(users);
        tag.setEvent(video.getTaggedEventId());
        // Speeds pass through unchanged; only the spins below are narrowed to int.
        tag.setServe_speed(video.getServeSpeed());
        tag.setForehand_speed(video.getForehandSpeed());
        tag.setBackhand_speed(video.getBackhandSpeed());
        // The cast drops any fractional spin toward zero; for example, 12.9 becomes 12 and -3.7
        // becomes -3.
        tag.setForehand_spin((int)video.getForehandSpin());
        tag.setBackhand_spin((int)video.getBackhandSpin());
        tag.setRally_strokes(video.getRallyStrokes());

        // The tag goes inside media, which goes inside the request.
        media.setTags(tag);
        request.setMedia(media);
        return request;
    }

    @Override
    public Observable<List<Video>> getUnUploadVideos() {
        return null;
    }

    @Override
    public List<Video> getAllVideos(long lastTime) {
        return null;
    }

    @Override
    public Observable<List<Video>> getVideosByMatchSId(long sId) {
        return null;
    }

    @Override
    public Observable<Video> getVideoByVideoId(long sId) {
        return null;
    }

    @Override
    public Video getVideoByFileKey(String fileKey) {
        return null;
    }

    /**
     * Sends only the tags, for media that is already on the server. The tag fields mirror
     * buildUploadRequest, so a change to one should be made in both.
     */
    @Override
    public Observable<CommonResponse> updateVideoTags(Video video) {
        UpdateVideoTagRequest request = new UpdateVideoTagRequest();
        MediaTag tag = new MediaTag();
        tag.setSet(video.getSetSeq());
        tag.setGame(video.getGameSeq());
        tag.setRally(video.getRallySeq());

        ArrayList<Long> users =new ArrayList<>();
        // User ids are built the same way as in buildUploadRequest.
        for(int i=0 ; i<video.getTaggedUsers().size(); i++){
            users.add(video.getTaggedUsers().get(i).getSId());
        }

        tag.setUser_ids(users);
        tag.setEvent(video.getTaggedEventId());
        tag.setServe_speed(video.getServeSpeed());
        tag.setForehand_speed(video.getForehandSpeed());
        tag.setBackhand_speed(video.getBackhandSpeed());
        // Spins are truncated toward zero here too.
        tag.setForehand_spin((int)video.getForehandSpin());
        tag.setBackhand_spin((int)video.getBackhandSpin());
        tag.setRally_strokes(video.getRallyStrokes());

        request.setTags(tag);
        // The media id is the server id that uploadVideo stores, so this targets the right media
        // only after that upload has completed.
        request.setMedia_id(video.getSId());

        // The request manager's Observable goes back to the caller unsubscribed. Unlike
        // uploadVideo, nothing here subscribes, picks threads or writes locally.
        return ZeppRequestManager.getInstance().updateVideoTag(request);
    }
}
