package com.tu.greendao.entity;

/**
 * Entity mapped to table "PLAYLIST_VIDEO" by PlaylistVideoDao: one video in one of the user's
 * playlists. The key is made from the pair, so a video is held once per playlist and a fresh
 * object for a stored pair updates that pair's row.
 */
public class PlaylistVideo {

    private String playListId;
    private String videoId;
    /** Epoch milliseconds as a string. */
    private String updateTime;
    /** Never null for a new row, so a sync request can read it as an int. */
    private Integer orderIndex = 0;
    private String syncState;

    public PlaylistVideo() {
    }

    public PlaylistVideo(String playListId, String videoId, String updateTime, Integer orderIndex, String syncState) {
        this.playListId = playListId;
        this.videoId = videoId;
        this.updateTime = updateTime;
        this.orderIndex = orderIndex;
        this.syncState = syncState;
    }

    /** The row key, playListId and videoId joined. */
    public String getId() {
        return playListId + "|" + videoId;
    }

    public String getPlayListId() {
        return playListId;
    }

    public void setPlayListId(String playListId) {
        this.playListId = playListId;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public Integer getOrderIndex() {
        return orderIndex;
    }

    public void setOrderIndex(Integer orderIndex) {
        this.orderIndex = orderIndex;
    }

    public String getSyncState() {
        return syncState;
    }

    public void setSyncState(String syncState) {
        this.syncState = syncState;
    }

    @Override
    public String toString() {
        return "PlaylistVideo{playListId='" + playListId + "', videoId='" + videoId + "', updateTime='" + updateTime
                + "', orderIndex=" + orderIndex + ", syncState='" + syncState + "'}";
    }
}
