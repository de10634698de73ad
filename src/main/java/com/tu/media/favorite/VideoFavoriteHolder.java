/*
 * Pairs a video with a favorite flag and writes that flag onto the video when the holder is built.
 */
package com.tu.media.favorite;

import com.tu.greendao.entity.YouTubeVideo;

public class VideoFavoriteHolder {
    private YouTubeVideo video;
    private boolean favorite;

    public VideoFavoriteHolder(final YouTubeVideo v, final boolean b){
        video = v;
        // v is dereferenced without a check, so passing a null video throws NullPointerException
        // from the constructor.
        video.setFavorite(b);
        favorite = b;
    }

    public YouTubeVideo getVideo() {
        return video;
    }

    public boolean getFavorite() {
        return favorite;
    }
}
