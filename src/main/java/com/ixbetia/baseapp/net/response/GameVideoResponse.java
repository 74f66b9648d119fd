/*
 * Wraps a list of remote game videos one level down: the value field holds a VideoResult whose
 * videos list holds the entries. A caller has to check value for null before reading videos, since
 * getValue().getVideos() throws when value was never set.
 */
package com.ixbetia.baseapp.net.response;

import java.io.Serializable;
import java.util.List;

public class GameVideoResponse implements Serializable {
    private VideoResult value;

    public VideoResult getValue() {
        return value;
    }

    public void setValue(VideoResult value) {
        this.value = value;
    }


    public static class VideoResult implements Serializable {
        private List<RemoteGameVideo> videos;

        public List<RemoteGameVideo> getVideos() {
            return videos;
        }

        public void setVideos(List<RemoteGameVideo> videos) {
            this.videos = videos;
        }
    }

}
