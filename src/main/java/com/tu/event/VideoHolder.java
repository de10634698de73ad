/*
 * Holds one YouTubeVideo set through setVideo; the field starts out null.
 */
package com.tu.event;

import com.tu.greendao.entity.YouTubeVideo;

public class VideoHolder {
    private YouTubeVideo video;

    public void setVideo(YouTubeVideo video) {
        this.video = video;
    }
}
