/*
 * Wraps one YouTubePlaylist entity, set once by the constructor and returned unchanged by
 * getPlaylist.
 */
package com.tu.d.model;

import com.tu.greendao.entity.YouTubePlaylist;

public class PlaylistHolder {
    private YouTubePlaylist playlist;

    public PlaylistHolder(YouTubePlaylist playlist) {
        this.playlist = playlist;
    }

    public YouTubePlaylist getPlaylist() {
        return playlist;
    }
}
