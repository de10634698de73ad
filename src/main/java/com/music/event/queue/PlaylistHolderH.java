/*
 * Keeps a YouTubePlaylist reference from construction and returns that same reference, with no
 * copy or null check.
 */
package com.music.event.queue;

import com.tu.greendao.entity.YouTubePlaylist;

public class PlaylistHolderH {
    private YouTubePlaylist playlist;

    public PlaylistHolderH (YouTubePlaylist playlist) {
        this.playlist = playlist;
    }

    public YouTubePlaylist getPlaylist () {
        return playlist;
    }
}
