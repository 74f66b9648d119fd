/*
 * Pairs a media id, a long that reads 0 until set, with a MediaTag held by reference and null
 * until set.
 */
package com.ixbetia.baseapp.net.request;

import java.io.Serializable;

public class UpdateVideoTagRequest implements Serializable {

    private long media_id;
    private MediaTag tags;

    public MediaTag getTags() {
        return tags;
    }

    public void setTags(MediaTag tags) {
        this.tags = tags;
    }



    public long getMedia_id() {
        return media_id;
    }

    public void setMedia_id(long media_id) {
        this.media_id = media_id;
    }


}
