/*
 * Mutable data holder for one report video entry, holding an id, title, subtitle, thumbnail URL
 * and video URL set through setters without checks; the id starts at 0 and the strings at null
 * until set.
 */
package unnamed;

public class ReportVideoItem {

    private long videoId;
    private String title;
    private String subtitle;
    private String thumbUrl;
    private String videoUrl;

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public long getVideoId() {
        return videoId;
    }

    public void setVideoId(long videoId) {
        this.videoId = videoId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }
}
