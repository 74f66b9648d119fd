/*
 * Holds the metadata for one video clip as a mutable, serializable list item: match and score
 * position, media identifiers, size, tagging information and swing statistics. It has no logic of
 * its own. The item type is fixed at construction and passed to RecyclerItem, and every other
 * value is set afterwards through a plain setter and read back through the matching getter.
 * Nothing ties the fields together or checks them against each other.
 */
package com.ixbetia.tennis.feature.match_report.data;

import com.ixbetia.baseapp.data.dbentity.User;

import java.io.Serializable;
import java.util.List;

import unnamed.RecyclerItem;

/**
 * Every setter stores its argument exactly as given, with no range, sign or null check, so
 * negative ids, scores or sizes are kept unchanged.
 */
public class VideoData extends RecyclerItem implements Serializable{
    /**
     * Primitive fields start at Java's defaults (0, 0L, 0.0f, false), and nothing records whether
     * a setter ran, so a zero value cannot be told apart from an unset one.
     */
    private int tagType;
    private String mediaId;
    /**
     * Unlike sId and the other numeric fields, this one is a boxed Long, so it stays null until
     * set_id is called.
     */
    private Long _id;
    private long sId;
    private long clientCreatedTime;
    private String localPath;
    private int gameSeq;
    private int setSeq;
    private long lMatchId;
    private long sMatchId;
    private int width;
    private int height;
    private int videoType;
    private String fileId;
    private boolean isCollection;
    private long creatorId;
    private int length;
    private int hostGameScore;
    private int guestGameScore;
    private int taggedEventId;
    private String thumbUrl;
    /**
     * Stays null until setTaggedUsers is called; an empty list and a null list are stored as they
     * are.
     */
    private List<User> taggedUsers;
    private long timelineEventHappendTime;
    /**
     * These swing figures are floats and a long that default to zero, so a clip with no statistics
     * reads as all zeros.
     */
    private float mostSpin;
    private long swingCnt;
    private float maxIntensityScore;
    private float fastestSwing;
    private int rallySeq;

    /**
     * Not marked transient, so this playback flag is serialized together with the clip metadata.
     */
    private boolean isPlaying;

    public boolean isPlaying() {
        return isPlaying;
    }

    public void setPlaying(boolean playing) {
        isPlaying = playing;
    }

    public int getTagType() {
        return tagType;
    }

    public void setTagType(int tagType) {
        this.tagType = tagType;
    }

    /**
     * Only forwards itemType to RecyclerItem; all fields declared here keep their defaults until
     * their setters run.
     */
    public VideoData(int itemType) {
        super(itemType);
    }

    /**
     * Unboxes the Long field into a primitive long, so set_id must be called first or this throws
     * NullPointerException.
     */
    public long get_id() {
        return _id;
    }

    /**
     * The primitive argument is autoboxed into the Long field, so after this call get_id cannot
     * fail.
     */
    public void set_id(long _id) {
        this._id = _id;
    }

    public long getsId() {
        return sId;
    }

    public void setsId(long sId) {
        this.sId = sId;
    }

    public long getClientCreatedTime() {
        return clientCreatedTime;
    }

    public void setClientCreatedTime(long clientCreatedTime) {
        this.clientCreatedTime = clientCreatedTime;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public int getGameSeq() {
        return gameSeq;
    }

    public void setGameSeq(int gameSeq) {
        this.gameSeq = gameSeq;
    }

    public int getSetSeq() {
        return setSeq;
    }

    public void setSetSeq(int setSeq) {
        this.setSeq = setSeq;
    }

    public long getlMatchId() {
        return lMatchId;
    }

    public void setlMatchId(long lMatchId) {
        this.lMatchId = lMatchId;
    }

    public long getsMatchId() {
        return sMatchId;
    }

    public void setsMatchId(long sMatchId) {
        this.sMatchId = sMatchId;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getVideoType() {
        return videoType;
    }

    public void setVideoType(int videoType) {
        this.videoType = videoType;
    }

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public String getMediaId() {
        return mediaId;
    }

    public void setMediaId(String mediaId) {
        this.mediaId = mediaId;
    }

    public boolean isCollection() {
        return isCollection;
    }

    public void setCollection(boolean collection) {
        isCollection = collection;
    }

    public long getCreatorId() {
        return creatorId;
    }

    public void setCreatorId(long creatorId) {
        this.creatorId = creatorId;
    }

    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public int getHostGameScore() {
        return hostGameScore;
    }

    public void setHostGameScore(int hostGameScore) {
        this.hostGameScore = hostGameScore;
    }

    public int getGuestGameScore() {
        return guestGameScore;
    }

    public void setGuestGameScore(int guestGameScore) {
        this.guestGameScore = guestGameScore;
    }

    public int getTaggedEventId() {
        return taggedEventId;
    }

    public void setTaggedEventId(int taggedEventId) {
        this.taggedEventId = taggedEventId;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    /**
     * Returns the stored list reference itself, so any change a caller makes to it also shows in
     * this item.
     */
    public List<User> getTaggedUsers() {
        return taggedUsers;
    }

    /**
     * Keeps the caller's list rather than a copy; later edits to that list change what
     * getTaggedUsers returns.
     */
    public void setTaggedUsers(List<User> taggedUsers) {
        this.taggedUsers = taggedUsers;
    }

    public long getTimelineEventHappendTime() {
        return timelineEventHappendTime;
    }

    public void setTimelineEventHappendTime(long timelineEventHappendTime) {
        this.timelineEventHappendTime = timelineEventHappendTime;
    }

    public float getMostSpin() {
        return mostSpin;
    }

    public void setMostSpin(float mostSpin) {
        this.mostSpin = mostSpin;
    }

    public long getSwingCnt() {
        return swingCnt;
    }

    public void setSwingCnt(long swingCnt) {
        this.swingCnt = swingCnt;
    }

    public float getMaxIntensityScore() {
        return maxIntensityScore;
    }

    public void setMaxIntensityScore(float maxIntensityScore) {
        this.maxIntensityScore = maxIntensityScore;
    }

    public float getFastestSwing() {
        return fastestSwing;
    }

    public void setFastestSwing(float fastestSwing) {
        this.fastestSwing = fastestSwing;
    }

    /**
     * Like gameSeq and setSeq, this is a plain int set by its caller, with no bound or ordering
     * enforced here.
     */
    public int getRallySeq() {
        return rallySeq;
    }

    public void setRallySeq(int rallySeq) {
        this.rallySeq = rallySeq;
    }



}
