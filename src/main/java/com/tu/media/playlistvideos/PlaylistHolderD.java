/*
 * Keeps one YouTubePlaylist reference from construction and returns it unchanged, with no copy or
 * null check.
 */
package com.tu.media.playlistvideos;

import com.tu.greendao.entity.YouTubePlaylist;

public class PlaylistHolderD {
    private YouTubePlaylist playlist;

    public PlaylistHolderD(YouTubePlaylist playlist) {
        this.playlist = playlist;
    }

    public YouTubePlaylist getPlaylist() {
        return playlist;
    }
}
