/*
 * Serializable transfer form of a video: id, title, thumbnail URL, duration, view count,
 * description, favorite flag, history time and order position. convertSyncVideo fills this
 * instance from a YouTubeVideo entity and returns it, and convertYoutubeVideo builds a new entity
 * from the same nine fields. toJsonObject writes those fields as JSON. Duration, view count and
 * history time are kept as strings, so no parsing or numeric checks happen here.
 */
package com.tu.net.sync;

import com.tu.greendao.entity.YouTubeVideo;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Entity Object for transfer on network
 */
public class SyncVideo implements Serializable{
    private static final long serialVersionUID = 15L;

    private String id;

    private String title;

    private String thumbnailURL;

    private String duration;

    private String viewCount;

    private String desc;

    private boolean isFavorite;

    private String historyTime;

    private int orderIndex;

    /**
     * Mutates and returns this. On a reused object all nine fields are overwritten, so no values
     * from an earlier video remain. A null youTubeVideo throws at the first getter, since there is
     * no catch.
     */
    public SyncVideo convertSyncVideo(YouTubeVideo youTubeVideo) {
        setId(youTubeVideo.getId());
        setTitle(youTubeVideo.getTitle());
        setThumbnailURL(youTubeVideo.getThumbnailURL());
        setDuration(youTubeVideo.getDuration());
        setViewCount(youTubeVideo.getViewCount());
        setDesc(youTubeVideo.getDesc());
        setFavorite(youTubeVideo.getIsFavorite());
        setHistoryTime(youTubeVideo.getHistoryTime());
        setOrderIndex(youTubeVideo.getOrderIndex());
        return this;
    }

    /**
     * Calling convertSyncVideo and then convertYoutubeVideo yields a new entity whose nine fields
     * equal the source's. Any other YouTubeVideo fields keep the new entity's defaults.
     */
    public YouTubeVideo convertYoutubeVideo() {
        YouTubeVideo youTubeVideo = new YouTubeVideo();
        youTubeVideo.setId(id);
        youTubeVideo.setTitle(title);
        youTubeVideo.setThumbnailURL(thumbnailURL);
        youTubeVideo.setDuration(duration);
        youTubeVideo.setViewCount(viewCount);
        youTubeVideo.setDesc(desc);
        youTubeVideo.setIsFavorite(isFavorite);
        youTubeVideo.setHistoryTime(historyTime);
        youTubeVideo.setOrderIndex(orderIndex);
        return youTubeVideo;
    }

    public String getDesc() {
        return desc;
    }

    public String getDuration() {
        return duration;
    }

    public String getHistoryTime() {
        return historyTime;
    }

    public String getId() {
        return id;
    }

    public int getOrderIndex() {
        return orderIndex;
    }

    public String getThumbnailURL() {
        return thumbnailURL;
    }

    public String getTitle() {
        return title;
    }

    public String getViewCount() {
        return viewCount;
    }

    /**
     * The getter is isFavorite() and the setter is setFavorite, while the JSON key below is
     * "isFavorite"; all three refer to the same field.
     */
    public boolean isFavorite() {
        return isFavorite;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setFavorite(boolean favorite) {
        isFavorite = favorite;
    }

    public void setHistoryTime(String historyTime) {
        this.historyTime = historyTime;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setOrderIndex(int orderIndex) {
        this.orderIndex = orderIndex;
    }

    public void setThumbnailURL(String thumbnailURL) {
        this.thumbnailURL = thumbnailURL;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setViewCount(String viewCount) {
        this.viewCount = viewCount;
    }

    /**
     * orderIndex goes out as "order", matching SyncContentPV and SyncPlaylistVideo. Null strings
     * such as an unset desc are left out by org.json, while isFavorite and order always appear
     * because they are primitives.
     */
    public JSONObject toJsonObject() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", id);
            jsonObject.put("title", title);
            jsonObject.put("thumbnailURL", thumbnailURL);
            jsonObject.put("duration",duration);
            jsonObject.put("viewCount",viewCount);
            jsonObject.put("desc",desc);
            jsonObject.put("isFavorite",isFavorite);
            jsonObject.put("historyTime",historyTime);
            jsonObject.put("order",orderIndex);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }
}
