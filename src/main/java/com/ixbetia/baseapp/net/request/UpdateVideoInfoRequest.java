/*
 * Names a media item in its constructor; title and tags stay null unless assigned through the
 * public fields.
 */
package com.ixbetia.baseapp.net.request;

public class UpdateVideoInfoRequest {

    public String mediaId;
    public String title;
    public String taggedUserIds;
    public Integer taggedEventId;

    public UpdateVideoInfoRequest(String mediaId) {

        this.mediaId = mediaId;
    }

}
