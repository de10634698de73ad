/*
 * Serializable transfer form of a playlist-video link that converts both ways with the
 * PlaylistVideo entity and also to JSON. Unlike SyncContentPV it has no status, and converting it
 * to the entity sets no sync state.
 */
package com.tu.net.sync;

import com.tu.greendao.entity.PlaylistVideo;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class SyncPlaylistVideo implements Serializable{
    /**
     * Java serialization compares this value when reading objects back; changing it makes
     * previously serialized instances fail to deserialize.
     */
    private static final long serialVersionUID = 17L;

    private String videoId;
    private String playlistId;
    private String updateTime;
    private int orderIndex;

    public SyncPlaylistVideo() {
        // Stamps updateTime with the current time in milliseconds as a decimal string, for example
        // 1234 ms gives "1234". convertSyncPV or setUpdateTime later replaces it.
        updateTime = "" + System.currentTimeMillis();
    }

    public PlaylistVideo convertPlaylistVideo() {
        PlaylistVideo playlistVideo = new PlaylistVideo();
        playlistVideo.setVideoId(videoId);
        playlistVideo.setPlayListId(playlistId);
        playlistVideo.setUpdateTime(updateTime);
        playlistVideo.setOrderIndex(orderIndex);
        return playlistVideo;
    }

    /**
     * Overwrites all four fields from the entity and returns this, so it can be chained after new
     * SyncPlaylistVideo(). The constructor's timestamp is replaced by the entity's updateTime.
     */
    public SyncPlaylistVideo convertSyncPV(PlaylistVideo playlistVideo) {
        setVideoId(playlistVideo.getVideoId());
        setPlayListId(playlistVideo.getPlayListId());
        setUpdateTime(playlistVideo.getUpdateTime());
        setOrderIndex(playlistVideo.getOrderIndex());
        return this;
    }

    public int getOrderIndex() {
        return orderIndex;
    }

    public String getPlayListId() {
        return playlistId;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setOrderIndex(int orderIndex) {
        this.orderIndex = orderIndex;
    }

    public void setPlayListId(String playListId) {
        this.playlistId = playListId;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    /**
     * Writes orderIndex under "order", matching SyncContentPV. Null fields are left out by
     * org.json, and a JSONException is only printed.
     */
    public JSONObject toJsonObject() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("playlistId",playlistId);
            jsonObject.put("videoId",videoId);
            jsonObject.put("updateTime",updateTime);
            jsonObject.put("order",orderIndex);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }
}
