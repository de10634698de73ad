/*
 * Bundles a video list, a position in it, the playlist it belongs to and a count, all set once and
 * read through getters, with no setters.
 */
package com.tu.event;

import com.tu.greendao.entity.YouTubePlaylist;
import com.tu.greendao.entity.YouTubeVideo;

import java.util.ArrayList;

public class PlaybackState {
    /**
     * Neither TYPE_ONE nor TYPE_TWO is read anywhere in this class.
     */
    public static int TYPE_ONE = 1;
    public static int TYPE_TWO = 2;
    private YouTubePlaylist playlist;
    private ArrayList<YouTubeVideo> videos;
    private int count, index;
    /**
     * The index is stored as given and is not checked against the size of videos, and the list is
     * kept by reference rather than copied.
     */
    public PlaybackState(ArrayList<YouTubeVideo> videos, int index, YouTubePlaylist playlist, int count){
        this.videos = videos;
        this.index = index;
        this.playlist = playlist;
        this.count = count;
    }

    public ArrayList<YouTubeVideo> getVideos() {
        return videos;
    }

    public int getIndex() {
        return index;
    }

    public YouTubePlaylist getPlaylist() {
        return playlist;
    }

    public int getCount() {
        return count;
    }
}
