/*
 * A mutable holder for one item of the collection strip. Its type is fixed when it is built, and
 * state, thumbnail and video id are filled in through setters afterwards.
 */
package com.ixbetia.tennis.feature.match_report.data;

/**
 * One page of a match report's collection strip: either the card that makes a new collection, or
 * a collection video with its generation state (1 generating, 4 ready), thumbnail and video id.
 */
public class ReportCollectionBean {

    /**
     * TYPE_MAKE_CONNECTION marks the card that makes a new collection, and TYPE_VIDEO marks a
     * collection video.
     */
    public enum ItemType {
        TYPE_MAKE_CONNECTION,
        TYPE_VIDEO
    }

    /**
     * Set only by the constructor; there is no setter.
     */
    private ItemType itemType;
    /**
     * Stays 0 until setState is called, and 0 is neither of the two states the class describes.
     */
    private int state;
    private String videoThumbUrl;
    /**
     * Stays 0 until setVideoId is called, including for the make-collection card.
     */
    private long videoId;

    public ReportCollectionBean(ItemType itemType) {
        this.itemType = itemType;
    }

    public ItemType getItemType() {
        return itemType;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getVideoThumbUrl() {
        return videoThumbUrl;
    }

    public void setVideoThumbUrl(String videoThumbUrl) {
        this.videoThumbUrl = videoThumbUrl;
    }

    public long getVideoId() {
        return videoId;
    }

    public void setVideoId(long videoId) {
        this.videoId = videoId;
    }
}
