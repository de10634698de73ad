/*
 * Carries a list of videos together with their playlist and a favorite flag, each stored as passed
 * to the constructor.
 */
package com.tu.event;

import com.tu.greendao.entity.YouTubePlaylist;
import com.tu.greendao.entity.YouTubeVideo;

import java.util.ArrayList;

public class PlaylistVideoPair {
    private ArrayList<YouTubeVideo> videos;
    private YouTubePlaylist playlist;
    private boolean favorite;

    /**
     * The tempVideos list is kept, not copied, so later changes the caller makes to it appear
     * through getVideos.
     */
    public PlaylistVideoPair(ArrayList<YouTubeVideo> tempVideos, YouTubePlaylist playlist, boolean favorites){
        videos = tempVideos;
        this.playlist = playlist;
        favorite = favorites;
    }

    public ArrayList<YouTubeVideo> getVideos(){
        return videos;
    }

    public YouTubePlaylist getPlaylist(){
        return playlist;
    }
}
