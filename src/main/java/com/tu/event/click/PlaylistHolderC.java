/*
 * Wraps one YouTubePlaylist given at construction and returns that same reference from
 * getPlaylist.
 */
package com.tu.event.click;

import com.tu.greendao.entity.YouTubePlaylist;

public class PlaylistHolderC {
    private YouTubePlaylist playlist;

    public PlaylistHolderC(YouTubePlaylist playlist) {
        this.playlist = playlist;
    }

    public YouTubePlaylist getPlaylist() {
        return playlist;
    }
}
