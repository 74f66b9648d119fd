/*
 * Wraps one media id for a remove call; as a primitive long it reads 0 until set.
 */
package com.ixbetia.baseapp.net.request;

import java.io.Serializable;

public class RemoveMediaRequest implements Serializable {

    private long media_id;

    public long getMedia_id() {
        return media_id;
    }

    public void setMedia_id(long media_id) {
        this.media_id = media_id;
    }

}
