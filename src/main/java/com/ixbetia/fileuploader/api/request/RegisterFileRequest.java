/*
 * Plain bean for the body of the file registration call: total size, region and upload profile,
 * plus a nested Metadata with the media's width, height, length and frame rate. Every field has a
 * getter and setter and nothing is validated here, so the caller fills each one before sending.
 */
package com.ixbetia.fileuploader.api.request;

/**
 * Registers the files of one upload task: their total size, the region they are stored in and
 * the upload profile ("feed_video", "feed_photo"). The server answers with a file key and one
 * presigned upload URL per rendition.
 */
public class RegisterFileRequest {
    /**
     * A long, so totals past the int range still fit.
     */
    private long fileSize;
    private String region;
    private String profile;
    private Metadata metadata;

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getProfile() {
        return profile;
    }

    public void setProfile(String profile) {
        this.profile = profile;
    }

    public Metadata getMetadata() {
        return metadata;
    }

    public void setMetadata(Metadata metadata) {
        this.metadata = metadata;
    }

    /**
     * Size of the video or photo; length is the video's duration in milliseconds.
     */
    public static class Metadata {
        /**
         * Fields never set keep Java's default of 0.
         */
        private int width;
        private int height;
        private long length;
        private int fps;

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

        public long getLength() {
            return length;
        }

        public void setLength(long length) {
            this.length = length;
        }

        public int getFps() {
            return fps;
        }

        public void setFps(int fps) {
            this.fps = fps;
        }
    }
}
