/*
 * Holds one video record for Gson, with @SerializedName fixing the JSON key of most fields and a
 * getter and setter for every field. Numbers come as primitives or boxes. getTaggedEventId turns a
 * null taggedEventId into 0, while swingCount, defensiveScore and aggressiveScore come back as
 * boxes that may be null. The class and its AuthorEntity implement Serializable, so a whole record
 * can go through Java serialization. Because taggedUsers is declared as Object, that works only
 * when the object held there is serializable too.
 */
package com.ixbetia.baseapp.net.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RemoteTopVideo implements Serializable {
    /**
     * Each annotation repeats its field's own name, so the JSON key stays fixed even if the field
     * is renamed.
     */
    @SerializedName("id")
    private String id;
    @SerializedName("title")
    private String title;
    @SerializedName("taggedUserNames")
    private String taggedUserNames;
    @SerializedName("videoUrl")
    private String videoUrl;
    @SerializedName("createdAt")
    private long createdAt;

    public long getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(long updatedAt) {
        this.updatedAt = updatedAt;
    }

    @SerializedName("updatedAt")
    private long updatedAt;
    @SerializedName("clientCreatedTime")
    private long clientCreatedTime;
    /**
     * length is an int here, while RemoteGameVideo declares length as a long.
     */
    @SerializedName("length")
    private int length;
    @SerializedName("sharethumbUrl")
    private String sharethumbUrl;

    public long getClientCreatedTime() {
        return clientCreatedTime;
    }

    public void setClientCreatedTime(long clientCreatedTime) {
        this.clientCreatedTime = clientCreatedTime;
    }

    @SerializedName("thumbUrl")
    private String thumbUrl;
    /**
     * The JSON key is isCollection, the same as the field. Its accessors are named isCollection()
     * and setIsCollection, names Gson does not use, since Gson reads and writes fields directly.
     */
    @SerializedName("isCollection")
    private boolean isCollection;
    @SerializedName("rallyNumber")
    private int rallyNumber;
    @SerializedName("setNumber")
    private int setNumber;
    @SerializedName("width")
    private int width;
    @SerializedName("height")
    private int height;
    /**
     * taggedEventId is a boxed Integer, so an absent value can stay null. getTaggedEventId maps
     * that null to 0, so callers cannot tell an absent id from 0.
     */
    @SerializedName("taggedEventId")
    private Integer taggedEventId;
    @SerializedName("scoreOurs")
    private int scoreOurs;
    @SerializedName("scoreTheirs")
    private int scoreTheirs;
    @SerializedName("generatedBy")
    private int generatedBy;
    private Integer swingCount;
    /**
     * smashSpeed is a primitive float and reads 0 when unset, unlike the boxed scores beside it,
     * which stay null.
     */
    private float smashSpeed;
    private Float defensiveScore;
    private Float aggressiveScore;
    @SerializedName("lthumbUrl")
    private String lthumbUrl;
    /**
     * taggedUsers is typed Object, so Gson fills it with whatever generic map or list structure it
     * builds for the JSON value. Callers must check its runtime type before use.
     */
    @SerializedName("taggedUsers")
    private Object taggedUsers;
    private AuthorEntity author;

    public String getThumbUrl() {
        return thumbUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public int getScoreOurs() {
        return scoreOurs;
    }

    public void setScoreOurs(int scoreOurs) {
        this.scoreOurs = scoreOurs;
    }

    public int getScoreTheirs() {
        return scoreTheirs;
    }

    public void setScoreTheirs(int scoreTheirs) {
        this.scoreTheirs = scoreTheirs;
    }

    public String getLthumbUrl() {
        return lthumbUrl;
    }

    public void setLthumbUrl(String lthumbUrl) {
        this.lthumbUrl = lthumbUrl;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public String getTaggedUserNames() {
        return taggedUserNames;
    }

    public void setTaggedUserNames(String taggedUserNames) {
        this.taggedUserNames = taggedUserNames;
    }

    public int getRallyNumber() {
        return rallyNumber;
    }

    public void setRallyNumber(int rallyNumber) {
        this.rallyNumber = rallyNumber;
    }


    public long getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public boolean isCollection() {
        return isCollection;
    }

    public void setIsCollection(boolean isCollection) {
        this.isCollection = isCollection;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getSetNumber() {
        return setNumber;
    }

    public void setSetNumber(int setNumber) {
        this.setNumber = setNumber;
    }


    public RemoteTopVideo.AuthorEntity getAuthor() {
        return author;
    }

    public void setAuthor(RemoteTopVideo.AuthorEntity author) {
        this.author = author;
    }

    public String getSharethumbUrl() {
        return sharethumbUrl;
    }

    public void setSharethumbUrl(String sharethumbUrl) {
        this.sharethumbUrl = sharethumbUrl;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public int getGeneratedBy() {
        return generatedBy;
    }

    public void setGeneratedBy(int generatedBy) {
        this.generatedBy = generatedBy;
    }

    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    /**
     * Unboxes only after a null check and returns 0 when taggedEventId is null, so this int return
     * never throws.
     */
    public int getTaggedEventId() {
        return taggedEventId == null ? 0 : taggedEventId;
    }

    /**
     * The int argument is boxed on store, so this setter can never put null back.
     */
    public void setTaggedEventId(int taggedEventId) {
        this.taggedEventId = taggedEventId;
    }

    public Object getTaggedUsers() {
        return taggedUsers;
    }

    public void setTaggedUsers(Object taggedUsers) {
        this.taggedUsers = taggedUsers;
    }

    public float getSmashSpeed() {
        return smashSpeed;
    }

    public void setSmashSpeed(float smashSpeed) {
        this.smashSpeed = smashSpeed;
    }

    /**
     * Returns the box as stored. Unboxing the result without a null check throws
     * NullPointerException when swingCount is unset.
     */
    public Integer getSwingCount() {
        return swingCount;
    }

    public void setSwingCount(Integer swingCount) {
        this.swingCount = swingCount;
    }

    /**
     * defensiveScore, like aggressiveScore below, can be null in the same way as swingCount.
     */
    public Float getDefensiveScore() {
        return defensiveScore;
    }

    public void setDefensiveScore(Float defensiveScore) {
        this.defensiveScore = defensiveScore;
    }

    public Float getAggressiveScore() {
        return aggressiveScore;
    }

    public void setAggressiveScore(Float aggressiveScore) {
        this.aggressiveScore = aggressiveScore;
    }


    /**
     * Author details. It implements Serializable because a non-null author is serialized along
     * with the enclosing record.
     */
    public static class AuthorEntity implements Serializable {
        public String id;
        public String name;
        public String username;
        public String avatar;

        public boolean isSubuser;
        public int feedCount;
    }
}
