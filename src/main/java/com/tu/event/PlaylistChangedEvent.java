package com.tu.event;

import com.tu.greendao.entity.YouTubePlaylist;

/**
 * Stored playlists changed; list screens reload.
 */
public class PlaylistChangedEvent {
    private YouTubePlaylist playlist;

    public PlaylistChangedEvent() {
    }

    /**
     * Names the playlist that changed; null is accepted.
     */
    public PlaylistChangedEvent(YouTubePlaylist p) {
        playlist = p;
    }

    /**
     * Null when the event does not name one playlist.
     */
    public YouTubePlaylist getPlaylist() {
        return playlist;
    }
}
