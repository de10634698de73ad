/*
 * Wraps one YouTubePlaylist given to the constructor and returns it unchanged from getPlaylist.
 */
package com.tu.event;

import com.tu.greendao.entity.YouTubePlaylist;

public class PlaylistHolder {
    private YouTubePlaylist playlist;

    public PlaylistHolder (YouTubePlaylist p) {
        playlist = p;
    }

    public YouTubePlaylist getPlaylist (){
        return playlist;
    }
}
