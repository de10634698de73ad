/*
 * Pairs a video with its list of ArtistInfo entries. Only the list has a getter, so the video is
 * stored but never read back here.
 */
package com.tu.bean;

import com.tu.greendao.entity.YouTubeVideo;

import java.util.List;

public class VideoWithItems {
    private YouTubeVideo video;
    private List<ArtistInfo> items;

    public VideoWithItems(YouTubeVideo video, List<ArtistInfo> items) {
        this.video = video;
        this.items = items;
    }

    public List<ArtistInfo> getItems() {
        return items;
    }


}
