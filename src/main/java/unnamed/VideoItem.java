package unnamed;

/**
 * A recorded clip in the capture screen's strip. Its strings are null and its flags are false until assigned.
 */
public class VideoItem {
    public long videoId;
    public String thumbnailPath;
    public boolean isFavorite;
    public boolean isPlaying;
    public String lengthText;
    public String favoriteUserId;
}
