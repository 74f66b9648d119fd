/*
 * Plain serializable bean for a single album entry, either a photo or a video; every field has a
 * getter and setter, and nothing is derived or checked. Being Serializable, with only strings,
 * primitives and Long as fields, lets the whole item travel as an intent extra. photo tells which
 * kind the entry is, and checked holds its selection state in the picker.
 */
package com.ixbetia.sharelibrary;

import java.io.Serializable;

/**
 * One photo or video of the share picker's album, handed back to the caller in extra "data".
 */
public class AlbumItem implements Serializable {
    /**
     * All String fields stay null until set; the bean keeps no link between its video fields and
     * its image or photo fields.
     */
    private String videoUrl;
    private String videoFullPath;
    private String videoLargeThumbUrl;
    private String videoThumbUrl;
    private String imageLocalPath;
    private String videoFileKey;
    private String imageFileKey;
    /**
     * videoId and sid are primitives and read 0 until set.
     */
    private long videoId;
    private long sid;
    /**
     * A boxed Long, so unlike videoId and sid it can be null when no object id has been set.
     */
    private Long objectId;
    private boolean photo;
    private String photoUrl;
    /**
     * Selection flag in the picker; it is false for a new item.
     */
    private boolean checked;

    /**
     * The no-argument constructor leaves every field at its default, so callers fill the item
     * through the setters.
     */
    public AlbumItem() {
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getVideoFullPath() {
        return videoFullPath;
    }

    public void setVideoFullPath(String videoFullPath) {
        this.videoFullPath = videoFullPath;
    }

    public String getVideoLargeThumbUrl() {
        return videoLargeThumbUrl;
    }

    public void setVideoLargeThumbUrl(String videoLargeThumbUrl) {
        this.videoLargeThumbUrl = videoLargeThumbUrl;
    }

    public String getVideoThumbUrl() {
        return videoThumbUrl;
    }

    public void setVideoThumbUrl(String videoThumbUrl) {
        this.videoThumbUrl = videoThumbUrl;
    }

    public String getImageLocalPath() {
        return imageLocalPath;
    }

    public void setImageLocalPath(String imageLocalPath) {
        this.imageLocalPath = imageLocalPath;
    }

    public String getVideoFileKey() {
        return videoFileKey;
    }

    public void setVideoFileKey(String videoFileKey) {
        this.videoFileKey = videoFileKey;
    }

    public String getImageFileKey() {
        return imageFileKey;
    }

    public void setImageFileKey(String imageFileKey) {
        this.imageFileKey = imageFileKey;
    }

    public long getVideoId() {
        return videoId;
    }

    public void setVideoId(long videoId) {
        this.videoId = videoId;
    }

    public long getSid() {
        return sid;
    }

    public void setSid(long sid) {
        this.sid = sid;
    }

    public Long getObjectId() {
        return objectId;
    }

    public void setObjectId(Long objectId) {
        this.objectId = objectId;
    }

    public boolean isPhoto() {
        return photo;
    }

    public void setPhoto(boolean photo) {
        this.photo = photo;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
