/*
 * Non-serializable pairing of one playlist entity with a list of videos and a show-more flag;
 * instances are collected in ChannelSections.playlistBlockList.
 */
package com.tu.net.model;

import com.tu.greendao.entity.YouTubePlaylist;
import com.tu.greendao.entity.YouTubeVideo;

import java.util.List;

public class ChannelHomePlaylistBlock {
    /**
     * Defaults to true and stays true unless setShowMore(false) is called.
     */
    private boolean isShowMore = true;
    private YouTubePlaylist playlist;
    /**
     * Assigned by reference; null until setVideoList is called.
     */
    private List<YouTubeVideo> videoList;

    public YouTubePlaylist getPlaylist() {
        return this.playlist;
    }

    public List<YouTubeVideo> getVideoList() {
        return this.videoList;
    }

    public boolean isShowMore() {
        return this.isShowMore;
    }

    public void setPlaylist(YouTubePlaylist youTubePlaylist) {
        this.playlist = youTubePlaylist;
    }

    public void setShowMore(boolean z) {
        this.isShowMore = z;
    }

    public void setVideoList(List<YouTubeVideo> list) {
        this.videoList = list;
    }

    @Override
    public String toString() {
        return "ChannelHomePlaylistBlock{playlist=" + this.playlist + "isShowMore=" + this.isShowMore + ", videoList=" + this.videoList + '}';
    }
}
