/*
 * Wraps a single YouTubeVideo passed in at construction and returns it through getVideo.
 */
package com.tu.media.misc;

import com.tu.greendao.entity.YouTubeVideo;

public class VideoHolderI {
    private YouTubeVideo video;

    public VideoHolderI(final YouTubeVideo v) {
        video = v;
    }
    public YouTubeVideo getVideo() {
        return video;
    }
}
