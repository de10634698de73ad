/*
 * Lightweight item linking a kind and a video id to a list of ArtistIcon entries; it is not
 * Serializable and applies no checks.
 */
package com.tu.net.model;

import java.util.List;

public class PlayListItem {
    /**
     * Held by reference as set and null until setArtistIcons is called, so callers that iterate it
     * must check.
     */
    private List<ArtistIcon> artistIcons;
    private String kind;
    private String videoId;

    public List<ArtistIcon> getArtistIcons() {
        return this.artistIcons;
    }

    public String getKind() {
        return this.kind;
    }

    public String getVideoId() {
        return this.videoId;
    }

    public void setArtistIcons(List<ArtistIcon> list) {
        this.artistIcons = list;
    }

    public void setKind(String str) {
        this.kind = str;
    }

    public void setVideoId(String str) {
        this.videoId = str;
    }

    @Override
    public String toString() {
        return "PlayListItem{kind='" + this.kind + '\'' + ", videoId='" + this.videoId + '\'' + ", artistIcons=" + this.artistIcons + '}';
    }
}
