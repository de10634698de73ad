/*
 * Describes a selection within a playlist: the video list, its playlist, a favorite flag and a
 * chosen index, all fixed at construction.
 */
package com.tu.event;

import com.tu.greendao.entity.YouTubePlaylist;
import com.tu.greendao.entity.YouTubeVideo;

import java.util.ArrayList;

public class PlaylistVideoSelection {
    private ArrayList<YouTubeVideo> videos;
    private YouTubePlaylist playlist;
    private boolean favorite;
    private int index;

    /**
     * The index is not validated against tempVideos, which is stored by reference; a negative or
     * out-of-range index is kept as is, so readers of getIndex have to bounds-check it.
     */
    public PlaylistVideoSelection(ArrayList<YouTubeVideo> tempVideos, YouTubePlaylist playlist,
                                  boolean favorite, int index){
        videos = tempVideos;
        this.playlist = playlist;
        this.favorite = favorite;
        this.index = index;
    }

    public ArrayList<YouTubeVideo> getVideos(){
        return videos;
    }

    public YouTubePlaylist getPlaylist(){
        return playlist;
    }

    public int getIndex(){
        return index;
    }
}
