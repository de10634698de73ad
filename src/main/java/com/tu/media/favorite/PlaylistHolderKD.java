/*
 * Stores a YouTubePlaylist given to the constructor in a private field.
 */
package com.tu.media.favorite;

import com.tu.greendao.entity.YouTubePlaylist;

public class PlaylistHolderKD {
    private YouTubePlaylist playlist;

    public PlaylistHolderKD(YouTubePlaylist p) {
        playlist = p;
    }
}
