package com.tu.event.search;

import com.tu.greendao.entity.YouTubePlaylist;

/**
 * A playlist search result was tapped; MainActivity opens it.
 */
public class SearchPlaylistHolder {
    private YouTubePlaylist playlist;

    /**
     * Stores p as given; null is accepted.
     */
    public SearchPlaylistHolder(YouTubePlaylist p) {
        playlist = p;
    }

    public YouTubePlaylist getPlaylist() {
        return playlist;
    }
}
