package com.tu.media.favorite;

import com.tu.greendao.entity.YouTubePlaylist;

/**
 * The radio station changed; RadioFragment redraws its list.
 */
public class PlaylistSelectedEvent {
    private YouTubePlaylist playlist;

    /**
     * Stores p as given; null is accepted.
     */
    public PlaylistSelectedEvent(YouTubePlaylist p) {
        playlist = p;
    }

    public YouTubePlaylist getPlaylist() {
        return playlist;
    }
}
