/*
 * Serializable description of one channel section: a type and title, the owning channel id, and
 * referenced playlist and channel ids alongside their resolved lists of playlists, playlist blocks
 * and channels. Equality and hashing use only the id, so hash-based collections treat sections
 * with the same id as one entry.
 */
package com.tu.net.model;

import com.tu.greendao.entity.YouTubePlaylist;

import java.io.Serializable;
import java.util.List;

public class ChannelSections implements Serializable {
    private String channelId;
    private List<String> channelIds;
    private List<Channel> channelList;
    private String id;
    private List<ChannelHomePlaylistBlock> playlistBlockList;
    private List<String> playlistIds;
    private List<YouTubePlaylist> playlistList;
    private String title;
    private String type;

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Comparing getClass means a subclass instance never equals a ChannelSections, which keeps
        // equals symmetric.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        ChannelSections that = (ChannelSections) o;
        if (this.id.equals(that.id)) {
            return true;
        }
        return false;
    }

    public String getChannelId() {
        return this.channelId;
    }

    public List<String> getChannelIds() {
        return this.channelIds;
    }

    public List<Channel> getChannelList() {
        return this.channelList;
    }

    public String getId() {
        return this.id;
    }

    public List<ChannelHomePlaylistBlock> getPlaylistBlockList() {
        return this.playlistBlockList;
    }

    public List<String> getPlaylistIds() {
        return this.playlistIds;
    }

    public List<YouTubePlaylist> getPlaylistList() {
        return this.playlistList;
    }

    public String getTitle() {
        return this.title;
    }

    public String getType() {
        return this.type;
    }

    @Override
    public int hashCode() {
        return this.id.hashCode();
    }

    public void setChannelId(String str) {
        this.channelId = str;
    }

    public void setChannelIds(List<String> list) {
        this.channelIds = list;
    }

    public void setChannelList(List<Channel> list) {
        this.channelList = list;
    }

    public void setId(String str) {
        this.id = str;
    }

    public void setPlaylistBlockList(List<ChannelHomePlaylistBlock> list) {
        this.playlistBlockList = list;
    }

    public void setPlaylistIds(List<String> list) {
        this.playlistIds = list;
    }

    public void setPlaylistList(List<YouTubePlaylist> list) {
        this.playlistList = list;
    }

    public void setTitle(String str) {
        this.title = str;
    }

    public void setType(String str) {
        this.type = str;
    }

    @Override
    public String toString() {
        return "ChannelSections{id='" + this.id + '\'' + ", type='" + this.type + '\'' + ", title='" + this.title + '\'' + ", channelId='" + this.channelId + '\'' + ", playlistIds=" + this.playlistIds + ", channelIds=" + this.channelIds + ", playlistList=" + this.playlistList + ", playlistBlockList=" + this.playlistBlockList + ", channelList=" + this.channelList + '}';
    }
}
