/*
 * Keeps one YouTubePlaylist from the constructor and returns that same reference from getPlaylist,
 * null included.
 */
package com.music.event.playlist;

import com.tu.greendao.entity.YouTubePlaylist;

public class PlaylistHolderA {
    private YouTubePlaylist playlist;

    public PlaylistHolderA (YouTubePlaylist p) {
        playlist = p;
    }

    public YouTubePlaylist getPlaylist (){
        return playlist;
    }
}
