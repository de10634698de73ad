/*
 * Describes one playlist-to-video link with an update time, a status and a position, all supplied
 * through the one constructor. It converts two ways: convertToPlaylistVideo builds a new
 * PlaylistVideo entity, and toJsonObject builds a JSON object. The status travels only into the
 * JSON; the entity gets a fixed sync state instead.
 */
package com.tu.net.sync;

import com.tu.greendao.entity.PlaylistVideo;

import org.json.JSONException;
import org.json.JSONObject;

public class SyncContentPV  {
    private String playlistId;
    private String videoId;
    private String updateTime;
    private String status;
    private int orderIndex;

    public SyncContentPV(String playlistId, String videoId, String updateTime, String status, int orderIndex) {
        this.playlistId = playlistId;
        this.videoId = videoId;
        this.updateTime = updateTime;
        this.status = status;
        this.orderIndex = orderIndex;
    }

    /**
     * Copies playlistId, videoId, updateTime and orderIndex onto a new PlaylistVideo and sets its
     * sync state to "STABLE" whatever status holds. The status field itself is not carried over,
     * so two records that differ only in status yield identical entities.
     */
    public PlaylistVideo convertToPlaylistVideo() {
        PlaylistVideo playlistVideo = new PlaylistVideo();
        playlistVideo.setSyncState("STABLE");
        playlistVideo.setUpdateTime(updateTime);
        playlistVideo.setPlayListId(playlistId);
        playlistVideo.setVideoId(videoId);
        playlistVideo.setOrderIndex(orderIndex);
        return playlistVideo;
    }

    public int getOrderIndex() {
        return orderIndex;
    }

    public String getPlaylistId() {
        return playlistId;
    }

    public String getStatus() {
        return status;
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

    public void setPlaylistId(String playlistId) {
        this.playlistId = playlistId;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    /**
     * orderIndex is written under the key "order", not "orderIndex", so readers must use that key.
     * With org.json, putting a null value removes the key, so a null videoId leaves no "videoId"
     * entry. A JSONException is only printed, and the object built so far is returned.
     */
    public JSONObject toJsonObject() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("playlistId", playlistId);
            jsonObject.put("videoId", videoId);
            jsonObject.put("updateTime", updateTime);
            jsonObject.put("status",status);
            jsonObject.put("order",orderIndex);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }
}
