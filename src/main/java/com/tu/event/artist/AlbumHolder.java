package com.tu.event.artist;

import com.tu.greendao.entity.YouTubePlaylist;

/**
 * An artist's album was tapped; MainActivity opens it.
 */
public class AlbumHolder {
    private YouTubePlaylist playlist;

    /**
     * Stores p as given; null is accepted.
     */
    public AlbumHolder(YouTubePlaylist p) {
        playlist = p;
    }

    public YouTubePlaylist getPlaylist() {
        return playlist;
    }
}
