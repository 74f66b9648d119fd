/*
 * Mutable bean carrying a single video id, zero until set.
 */
package com.ixbetia.baseapp.net.request;

public class CommonVideoActionRequest {
    private long video_id;

    public long getVideo_id() {
        return video_id;
    }

    public void setVideo_id(long video_id) {
        this.video_id = video_id;
    }
}
