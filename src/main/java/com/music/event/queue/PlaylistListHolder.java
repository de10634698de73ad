/*
 * Holds a list of playlists by reference, so later changes the caller makes to that List show
 * through getPlaylists.
 */
package com.music.event.queue;

import com.tu.greendao.entity.YouTubePlaylist;

import java.util.List;

public class PlaylistListHolder {
    List<YouTubePlaylist> playlists;

    public PlaylistListHolder(List<YouTubePlaylist> l) {
        playlists = l;
    }

    public List<YouTubePlaylist> getPlaylists() {
        return playlists;
    }
}
