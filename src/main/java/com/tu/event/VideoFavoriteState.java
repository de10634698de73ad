/*
 * Records a video together with a favorite flag and also writes that flag into the video itself.
 */
package com.tu.event;

import com.tu.greendao.entity.YouTubeVideo;

public class VideoFavoriteState {
    private YouTubeVideo video;
    private boolean favorite;

    public VideoFavoriteState(YouTubeVideo video, boolean favorite){
        this.video = video;
        // A null video is allowed through, leaving getVideo null while getFavorite still returns
        // the flag.
        if(video != null)
            video.setFavorite(favorite);
        this.favorite = favorite;
    }

    public YouTubeVideo getVideo() {
        return video;
    }

    public boolean getFavorite() {
        return favorite;
    }
}
