package com.tu.media.favorite;

import com.tu.greendao.entity.YouTubePlaylist;

/**
 * A radio station was tapped; MainActivity starts it and RadioFragment marks it.
 */
public class PlaylistClickEvent {
    private YouTubePlaylist playlist;

    /**
     * Stores p as given; null is accepted.
     */
    public PlaylistClickEvent(YouTubePlaylist p) {
        playlist = p;
    }

    public YouTubePlaylist getPlaylist() {
        return playlist;
    }
}
