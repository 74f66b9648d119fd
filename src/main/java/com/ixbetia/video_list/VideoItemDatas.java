/*
 * Pairs a list of videos with the index of the one to play first, as one serializable object. The
 * list is stored as passed, and serializing it needs a serializable list implementation.
 */
package com.ixbetia.video_list;

import java.io.Serializable;
import java.util.List;

public class VideoItemDatas implements Serializable {

    private List<VideoItemData> videoItemDataList;
    private int initialPlayIndex;

    public VideoItemDatas(List<VideoItemData> videoItemDataList, int initialPlayIndex) {
        this.videoItemDataList = videoItemDataList;
        this.initialPlayIndex = initialPlayIndex;
    }

    public List<VideoItemData> getVideoItemDataList() {
        return videoItemDataList;
    }

    public int getInitialPlayIndex() {
        return initialPlayIndex;
    }
}
