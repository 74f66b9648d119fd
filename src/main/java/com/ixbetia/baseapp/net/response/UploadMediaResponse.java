/*
 * Reply of a media upload; the nested Media type holds only the record's id.
 */
package com.ixbetia.baseapp.net.response;

/**
 * Reply of upload_media: the created media record, of which only the id is read.
 */
public class UploadMediaResponse extends BaseResponse {
    private Media media;

    public Media getMedia() {
        return media;
    }

    public void setMedia(Media media) {
        this.media = media;
    }

    public static class Media {
        /**
         * The id the server assigned to the uploaded media, a long like the other record ids.
         */
        private long id;

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }
    }
}
