/*
 * Mutable, serializable record of one video whose identity is its id alone. The persisted part
 * holds the video's details plus favorite, play-history and sync-order state; the in-memory part
 * tags where a copy came from, such as its playlist, page, radio parameters and whether it is
 * music or radio. Because equals and hashCode read only the id, two copies of the same video with
 * different tags count as one in sets and lists.
 */
package com.tu.greendao.entity;

import com.tu.net.model.RadioVideo;

import java.io.Serializable;

/**
 * Entity mapped to table "YOU_TUBE_VIDEO" by YouTubeVideoDao. The first ten fields are persisted
 * in the DAO's column order; the rest only travel with the object in memory.
 * Two instances are equal when their ids are equal.
 */
public class YouTubeVideo implements Serializable {

    /**
     * Values for videoType; music is the default each new object starts with.
     */
    public static final int VIDEO_TYPE_MUSIC = 0;
    public static final int VIDEO_TYPE_RADIO = 1;

    private String id;
    private String title;
    private String thumbnailURL;
    private String duration;
    private String viewCount;
    private String desc;
    /**
     * A primitive, so false until set; two accessor pairs read and write it.
     */
    private boolean isFavorite;
    /** Epoch milliseconds as a string; null when the video was never played. */
    private String historyTime;
    private String syncState;
    /** Never null for a new video, so a sync request can read it as an int. */
    private Integer orderIndex = 0;

    // Not persisted.
    private String nextToken;
    /**
     * A primitive, 0 until set.
     */
    private int pageEnd;
    private String playlistId;
    private String playlistTitle;
    private RadioVideo radioVideoParam;
    private String sourcePage;
    private int videoType = VIDEO_TYPE_MUSIC;

    /**
     * Leaves orderIndex at 0 and videoType at music; all else is null, false or 0.
     */
    public YouTubeVideo() {
    }

    /**
     * Takes the ten persisted fields in column order; the in-memory fields keep their defaults,
     * videoType music and pageEnd 0.
     */
    public YouTubeVideo(String id, String title, String thumbnailURL, String duration, String viewCount,
            String desc, boolean isFavorite, String historyTime, String syncState, Integer orderIndex) {
        this.id = id;
        this.title = title;
        this.thumbnailURL = thumbnailURL;
        this.duration = duration;
        this.viewCount = viewCount;
        this.desc = desc;
        this.isFavorite = isFavorite;
        this.historyTime = historyTime;
        this.syncState = syncState;
        // A null argument here replaces the default 0, so orderIndex can be null for objects built
        // this way.
        this.orderIndex = orderIndex;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getThumbnailURL() {
        return thumbnailURL;
    }

    public void setThumbnailURL(String thumbnailURL) {
        this.thumbnailURL = thumbnailURL;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getViewCount() {
        return viewCount;
    }

    public void setViewCount(String viewCount) {
        this.viewCount = viewCount;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public boolean getIsFavorite() {
        return isFavorite;
    }

    public void setIsFavorite(boolean isFavorite) {
        this.isFavorite = isFavorite;
    }

    /** Same flag as getIsFavorite. */
    public boolean isFavorite() {
        return isFavorite;
    }

    /** Same flag as setIsFavorite. */
    public void setFavorite(boolean favorite) {
        this.isFavorite = favorite;
    }

    public String getHistoryTime() {
        return historyTime;
    }

    public void setHistoryTime(String historyTime) {
        this.historyTime = historyTime;
    }

    public String getSyncState() {
        return syncState;
    }

    public void setSyncState(String syncState) {
        this.syncState = syncState;
    }

    public Integer getOrderIndex() {
        return orderIndex;
    }

    public void setOrderIndex(Integer orderIndex) {
        this.orderIndex = orderIndex;
    }

    public String getNextToken() {
        return nextToken;
    }

    public void setNextToken(String nextToken) {
        this.nextToken = nextToken;
    }

    public int getPageEnd() {
        return pageEnd;
    }

    public void setPageEnd(int pageEnd) {
        this.pageEnd = pageEnd;
    }

    public String getPlaylistId() {
        return playlistId;
    }

    public void setPlaylistId(String playlistId) {
        this.playlistId = playlistId;
    }

    public String getPlaylistTitle() {
        return playlistTitle;
    }

    public void setPlaylistTitle(String playlistTitle) {
        this.playlistTitle = playlistTitle;
    }

    public RadioVideo getRadioVideoParam() {
        return radioVideoParam;
    }

    public void setRadioVideoParam(RadioVideo radioVideoParam) {
        this.radioVideoParam = radioVideoParam;
    }

    public String getSourcePage() {
        return sourcePage;
    }

    public void setSourcePage(String sourcePage) {
        this.sourcePage = sourcePage;
    }

    public int getVideoType() {
        return videoType;
    }

    /**
     * Not checked against the two type constants; any int is stored.
     */
    public void setVideoType(int videoType) {
        this.videoType = videoType;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // An instanceof test, so subclass instances with the same id compare equal too.
        if (!(o instanceof YouTubeVideo)) {
            return false;
        }
        YouTubeVideo other = (YouTubeVideo) o;
        // For example, a radio copy and a music copy of the same id are equal; two null ids are
        // also equal.
        return id != null ? id.equals(other.id) : other.id == null;
    }

    @Override
    public int hashCode() {
        // Matches equals; a null id hashes to 0.
        return id != null ? id.hashCode() : 0;
    }

    @Override
    public String toString() {
        // Leaves out thumbnail, duration, view count, desc and every in-memory field.
        return "YouTubeVideo{id='" + id + "', title='" + title + "', isFavorite=" + isFavorite
                + ", historyTime='" + historyTime + "', syncState='" + syncState + "', orderIndex=" + orderIndex + '}';
    }
}
