/*
 * Wraps a single YouTubeVideo passed in at construction and returns it through getVideo.
 */
package com.tu.event;

import com.tu.greendao.entity.YouTubeVideo;

public class VideoOnlyHolder {
    private YouTubeVideo video;

    public VideoOnlyHolder(YouTubeVideo v){
        video = v;
    }

    public YouTubeVideo getVideo() {
        return video;
    }
}
