/*
 * Wraps one YouTubePlaylist given at construction and returns that same reference from
 * getPlaylist.
 */
package com.tu.media.favorite;

import com.tu.greendao.entity.YouTubePlaylist;

public class PlaylistHolderKF {
    private YouTubePlaylist playlist;

    public PlaylistHolderKF(YouTubePlaylist p) {
        playlist = p;
    }

    public YouTubePlaylist getPlaylist() {
        return playlist;
    }
}
