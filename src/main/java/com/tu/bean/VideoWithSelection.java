/*
 * Holds a video, its ArtistInfo options and the one that has been chosen. The chosen entry starts
 * null until setSelectedItem runs, and nothing here checks that it comes from the items list.
 */
package com.tu.bean;

import com.tu.greendao.entity.YouTubeVideo;

import java.util.List;

public class VideoWithSelection {
    private YouTubeVideo video;
    private ArtistInfo selectedItem;
    private List<ArtistInfo> items;

    public VideoWithSelection(YouTubeVideo video, List<ArtistInfo> items) {
        this.video = video;
        this.items = items;
    }

    public YouTubeVideo getVideo() {
        return video;
    }

    public void setSelectedItem(ArtistInfo selectedItem) {
        this.selectedItem = selectedItem;
    }

    public List<ArtistInfo> getItems() {
        return items;
    }

    public ArtistInfo getSelectedItem() {
        return selectedItem;
    }
}
