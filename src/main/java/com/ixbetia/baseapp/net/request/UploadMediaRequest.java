/*
 * Wraps one MediaBean describing a media file to upload. The outer class only holds the bean
 * through a getter and setter. MediaBean carries the file key, sport, game and venue ids, flags,
 * size, capture time, location, duration, frame rate and tags. Every MediaBean field except
 * file_key and tags is a primitive, so unset numbers read 0 and unset flags read false rather than
 * null.
 */
package com.ixbetia.baseapp.net.request;

import java.io.Serializable;

public class UploadMediaRequest implements Serializable
{

    private MediaBean media;

    public MediaBean getMedia() {
        return media;
    }

    public void setMedia(MediaBean media) {
        this.media = media;
    }

    /**
     * A static nested class, so it can be created without an UploadMediaRequest and passed to
     * setMedia afterwards.
     */
    public static class MediaBean {
        private String file_key;
        private int sport_type;
        private long game_id;
        private long venue_id;
        /**
         * Both flags default to false; their getters are is_collection() and is_edited(), not
         * get-prefixed names.
         */
        private boolean is_collection;
        private boolean is_edited;
        private int media_type;
        private int context;
        /**
         * Width and height are int while shot_at and duration are long, so only the latter two
         * hold values beyond the int range.
         */
        private int width;
        private int height;
        private long shot_at;
        /**
         * Float coordinates; 0 for both is also what an unset location reads as.
         */
        private float latitude;
        private float longitude;
        private long duration;
        /**
         * Sent as 0 when never set, since an int cannot be null.
         */
        private int fps;
        /**
         * Held by reference and null until setTags is called.
         */
        private MediaTag tags;

        public int getFps() {
            return fps;
        }

        public void setFps(int fps) {
            this.fps = fps;
        }

        public String getFile_key() {
            return file_key;
        }

        public void setFile_key(String file_key) {
            this.file_key = file_key;
        }

        public int getSport_type() {
            return sport_type;
        }

        public void setSport_type(int sport_type) {
            this.sport_type = sport_type;
        }

        public long getGame_id() {
            return game_id;
        }

        public void setGame_id(long game_id) {
            this.game_id = game_id;
        }

        public long getVenue_id() {
            return venue_id;
        }

        public void setVenue_id(long venue_id) {
            this.venue_id = venue_id;
        }

        public boolean is_collection() {
            return is_collection;
        }

        public void setIs_collection(boolean is_collection) {
            this.is_collection = is_collection;
        }

        public boolean is_edited() {
            return is_edited;
        }

        public void setIs_edited(boolean is_edited) {
            this.is_edited = is_edited;
        }

        public int getMedia_type() {
            return media_type;
        }

        public void setMedia_type(int media_type) {
            this.media_type = media_type;
        }

        public int getContext() {
            return context;
        }

        public void setContext(int context) {
            this.context = context;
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

        public long getShot_at() {
            return shot_at;
        }

        public void setShot_at(long shot_at) {
            this.shot_at = shot_at;
        }

        public long getDuration() {
            return duration;
        }

        public void setDuration(long duration) {
            this.duration = duration;
        }

        public float getLatitude() {
            return latitude;
        }

        public void setLatitude(float latitude) {
            this.latitude = latitude;
        }

        public float getLongitude() {
            return longitude;
        }

        public void setLongitude(float longitude) {
            this.longitude = longitude;
        }

        public MediaTag getTags() {
            return tags;
        }

        public void setTags(MediaTag tags) {
            this.tags = tags;
        }
    }

}
