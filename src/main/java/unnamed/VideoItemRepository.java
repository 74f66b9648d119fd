/*
 * Builds list rows for one match's videos from the database, in the order DBManager returns them,
 * and looks up a single video by id. Each Video becomes a VideoItemData holding its id, formatted
 * length, favorite data, thumbnail and video paths, with isPlaying false. Nothing is cached: every
 * call reads the database again, using the application context to build the paths.
 */
package unnamed;

import com.ixbetia.baseapp.base.ZPApplication;
import com.ixbetia.baseapp.data.DBManager;
import com.ixbetia.baseapp.data.dbentity.Video;
import com.ixbetia.video_list.VideoItemData;

import java.util.ArrayList;
import java.util.List;

public class VideoItemRepository {

    /**
     * 根据match id查询视频记录
     * @param matchId matchId
     * @return VideoItemData list
     */
    public List<VideoItemData> queryVideoItems(long matchId) {

        List<Video> videos = DBManager.getInstance().queryVideosByMatchIdAndDescByTime(matchId);
        // Returns null rather than an empty list when there are no rows.
        if (videos != null && videos.size() > 0) {
            // A new list is built on each call, one row per video.
            List<VideoItemData> list = new ArrayList<>();
            for (Video video : videos) {

                VideoItemData item = new VideoItemData();
                item.video_id = video.get_id();
                item.isPlaying = false;
                // The length is cast to long before formatting as minutes and seconds.
                item.length = DateUtil.formatMinutesSeconds((long) video.getLength());
                // The thumbnail and video paths are both derived from getClientCreatedTime, so
                // they only match the files on disk if those were named from the same time through
                // VideoPathUtils.
                item.thumbnail = VideoPathUtils.getLargeThumbPath(ZPApplication.getAppContext(), video.getClientCreatedTime());
                item.video_path = VideoPathUtils.getVideoPath(ZPApplication.getAppContext(), video.getVideoType(), video.getClientCreatedTime());
                item.isFavorite = video.getIsFavorite();
                item.favoriteUserId = video.getFavoriteUserId();
                list.add(item);
            }
            return list;


        } else {
            return null;
        }


    }

    /**
     * Passes straight through to DBManager and returns whatever it gives for an unknown id.
     */
    public Video queryVideoById(long videoId) {
        return DBManager.getInstance().queryVideoById(videoId);
    }
}
