/*
 * Serializable bean that carries the data for one share action. It holds caption and location
 * text, numeric ids for a venue, golf game, media item and tennis match, remote video and
 * thumbnail URLs, image and video file keys, on-device file paths, and an optional nested Data
 * block. Data describes a match card: text, an image URL, an int match type, a list of per-set
 * SetScore entries and four UserInfo slots, each a name and avatar pair. Every field starts as
 * null or zero and changes only through its setter; no method checks, copies or derives a value.
 * Every nested class also implements Serializable, so the object graph can go through Java
 * serialization when the score list's own implementation is serializable.
 */
package com.ixbetia.zplcommon.entity;

import java.io.Serializable;
import java.util.List;

public class ShareData implements Serializable {

    /**
     * Free text shown with the share. Null until set; no method here trims or checks it.
     */
    private String captionText;
    private String locationText;
    /**
     * The long ids default to 0 when never set, so a stored 0 looks the same as an id that was
     * never given.
     */
    private long venueId;            //球场ID
    private long golfGameId;         //高尔夫游戏ID
    private long mediaId;            //媒体资源ID
    private long tennisMatchId;    //网球比赛ID
    /**
     * The remote URLs, the file keys and the device paths below are independent fields; nothing in
     * this class keeps them consistent with one another.
     */
    private String videoUrl;        // 视频地址
    private String videoThumbnailUrl;// 视频缩略图地址
    private String imageFileKey;    // 图片文件的key
    private String videoFileKey;    // 视频文件的key
    /**
     * File path on the device, kept beside the remote URL and file key for the same image.
     */
    private String imageLocalPath;  //image on device
    private String videoLocalPath;  // video on device

    /**
     * Name and avatar pair used for each of the four player slots in Data; either value may stay
     * null.
     */
    public static class UserInfo implements Serializable {
        private String name;
        private String avatar;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }
    }

    /**
     * Score of one set as two ints, host side first; no range is enforced, so negative values are
     * stored as given.
     */
    public static class SetScore implements Serializable {
        private int hostScore;
        private int opponentScore;

        public int getHostScore() {
            return hostScore;
        }

        public void setHostScore(int hostScore) {
            this.hostScore = hostScore;
        }

        public int getOpponentScore() {
            return opponentScore;
        }

        public void setOpponentScore(int opponentScore) {
            this.opponentScore = opponentScore;
        }
    }

    /**
     * Match-card payload nested in ShareData; every field is optional and starts as null or 0.
     */
    public static class Data implements Serializable {
        private String text;
        private String imageUrl;
        /**
         * Plain int stored as given; this class assigns no meaning to its values.
         */
        private int matchType;
        /**
         * The setter keeps the caller's list reference and does not copy it, so later changes to
         * that list show through getScore.
         */
        private java.util.List<SetScore> score;
        /**
         * Two host and two opponent slots; any of them may be left null.
         */
        private UserInfo host1;
        private UserInfo host2;
        private UserInfo opponent1;
        private UserInfo opponent2;

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public int getMatchType() {
            return matchType;
        }

        public void setMatchType(int matchType) {
            this.matchType = matchType;
        }

        public java.util.List<SetScore> getScore() {
            return score;
        }

        public void setScore(java.util.List<SetScore> score) {
            this.score = score;
        }

        public UserInfo getHost1() {
            return host1;
        }

        public void setHost1(UserInfo host1) {
            this.host1 = host1;
        }

        public UserInfo getHost2() {
            return host2;
        }

        public void setHost2(UserInfo host2) {
            this.host2 = host2;
        }

        public UserInfo getOpponent1() {
            return opponent1;
        }

        public void setOpponent1(UserInfo opponent1) {
            this.opponent1 = opponent1;
        }

        public UserInfo getOpponent2() {
            return opponent2;
        }

        public void setOpponent2(UserInfo opponent2) {
            this.opponent2 = opponent2;
        }
    }

    /**
     * Optional nested match-card block; it is null until setData is called.
     */
    private Data data;

    public long getGolfGameId() {
        return golfGameId;
    }

    public void setGolfGameId(long golfGameId) {
        this.golfGameId = golfGameId;
    }

    public long getMediaId() {
        return mediaId;
    }

    public void setMediaId(long mediaId) {
        this.mediaId = mediaId;
    }

    public long getTennisMatchId() {
        return tennisMatchId;
    }

    public void setTennisMatchId(long tennisMatchId) {
        this.tennisMatchId = tennisMatchId;
    }

    public String getCaptionText() {
        return captionText;
    }

    public void setCaptionText(String captionText) {
        this.captionText = captionText;
    }

    public String getLocationText() {
        return locationText;
    }

    public void setLocationText(String locationText) {
        this.locationText = locationText;
    }

    public long getVenueId() {
        return venueId;
    }

    public void setVenueId(long venueId) {
        this.venueId = venueId;
    }


    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getVideoThumbnailUrl() {
        return videoThumbnailUrl;
    }

    public void setVideoThumbnailUrl(String videoThumbnailUrl) {
        this.videoThumbnailUrl = videoThumbnailUrl;
    }

    public String getImageFileKey() {
        return imageFileKey;
    }

    public void setImageFileKey(String imageFileKey) {
        this.imageFileKey = imageFileKey;
    }

    public String getVideoFileKey() {
        return videoFileKey;
    }

    public void setVideoFileKey(String videoFileKey) {
        this.videoFileKey = videoFileKey;
    }

    public String getImageLocalPath() {
        return imageLocalPath;
    }

    public void setImageLocalPath(String imageLocalPath) {
        this.imageLocalPath = imageLocalPath;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public void setVideoLocalPath(String path) {
        this.videoLocalPath = path;
    }
}
