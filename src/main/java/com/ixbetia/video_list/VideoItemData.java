/*
 * A serializable record of one video in a list, with public fields read and written directly.
 */
package com.ixbetia.video_list;

import java.io.Serializable;

public class VideoItemData implements Serializable {
    public long video_id;
    public String video_path;
    public String thumbnail;
    public String length;
    public boolean isPlaying;
    public boolean isFavorite;
    public String favoriteUserId;

    public VideoItemData() {
    }


}
