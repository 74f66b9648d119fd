/*
 * Holds a titled group of videos with a subtitle as one history-list item, with plain getters and
 * setters.
 */
package unnamed;

import com.ixbetia.baseapp.data.dbentity.Video;

import java.util.List;

/**
 * 表示一组视频信息(标题，多个视频，副标题)
 */

public class VideoGroup extends HistoryListItem {
    private String title;           //标题
    /**
     * The list is stored as given, not copied, so later changes by the caller show here. It stays
     * null until setVideos is called.
     */
    private List<Video> videos;     //一组视频数据
    private String subtitle;        //副标题文字

    /**
     * viewType goes to HistoryListItem. title, videos and subtitle stay null until set.
     */
    public VideoGroup(int viewType) {
        super(viewType);
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<Video> getVideos() {
        return videos;
    }

    public void setVideos(List<Video> videos) {
        this.videos = videos;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }
}
