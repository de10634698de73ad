/*
 * Groups a playlist and a title with its own copy of a video list, each read through a getter.
 */
package com.tu.media.playlistvideos;

import com.tu.greendao.entity.YouTubePlaylist;
import com.tu.greendao.entity.YouTubeVideo;

import java.util.ArrayList;
import java.util.List;

public class PlaylistVideos {
    private String title;
    private YouTubePlaylist playlist;
    private List<YouTubeVideo> videos;

    public PlaylistVideos(YouTubePlaylist playlist, List<YouTubeVideo> videos, String title) {
        // The videos are copied into a new ArrayList, so later changes to the caller's list do not
        // reach this object; a null videos argument makes addAll throw NullPointerException.
        this.videos = new ArrayList<>();
        this.videos.addAll(videos);
        this.title = title;
        this.playlist = playlist;
    }

    public YouTubePlaylist getPlaylist() {
        return playlist;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Returns the internal copy itself, so edits made through this reference change what later
     * callers see.
     */
    public List<YouTubeVideo> getVideos() {
        return videos;
    }
}
