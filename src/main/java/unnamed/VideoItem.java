package unnamed;

/**
 * Plain data row. Its strings are null and its flags are false until assigned.
 */
public class VideoItem {
    public long userId;
    public String username;
    public boolean isCurrentUser;
    public boolean isOnline;
    public String avatarUrl;
    public String fullName;
}
