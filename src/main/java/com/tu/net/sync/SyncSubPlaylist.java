/*
 * Serializable transfer form of a playlist with an id, a title, a thumbnail URL, a video count and
 * a source string. It can be filled from a SubPlaylist entity, produce a new SubPlaylist or a new
 * YouTubePlaylist from the same five values, or be written as JSON. Unlike SyncSubArtist, its fill
 * method has no try/catch, so a null argument throws out of it.
 */
package com.tu.net.sync;

import com.tu.greendao.entity.SubPlaylist;
import com.tu.greendao.entity.YouTubePlaylist;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Entity Object for transfer on network
 */
public class SyncSubPlaylist implements Serializable{
    /**
     * This value is checked by Java serialization for this class alone; SyncSubArtist holding the
     * same number does not link the two.
     */
    private static final long serialVersionUID = 16L;

    private String id;
    private String title;
    private String thumbnailURL;
    private long numberOfVideos;
    private String source;

    /**
     * Copies the five fields and returns this for chaining. Nothing is validated, so null values
     * pass straight through.
     */
    public SyncSubPlaylist convertSPLPToSyncSPl(SubPlaylist subPlaylist) {
        setId(subPlaylist.getId());
        setTitle(subPlaylist.getTitle());
        setThumbnailURL(subPlaylist.getThumbnailURL());
        setNumberOfVideos(subPlaylist.getNumberOfVideos());
        setSource(subPlaylist.getSource());
        return this;
    }

    /**
     * Builds a new SubPlaylist, leaving this object unchanged.
     */
    public SubPlaylist convertSubPlaylist() {
        SubPlaylist subPlaylist = new SubPlaylist();
        subPlaylist.setId(id);
        subPlaylist.setTitle(title);
        subPlaylist.setThumbnailURL(thumbnailURL);
        subPlaylist.setNumberOfVideos(numberOfVideos);
        subPlaylist.setSource(source);
        return subPlaylist;
    }

    /**
     * Also sets isFromUserCreated to false, so any playlist rebuilt this way carries that flag as
     * false whatever the source field says.
     */
    public YouTubePlaylist convertYoutubePlaylist() {
        YouTubePlaylist youTubePlaylist = new YouTubePlaylist();
        youTubePlaylist.setId(id);
        youTubePlaylist.setTitle(title);
        youTubePlaylist.setThumbnailURL(thumbnailURL);
        youTubePlaylist.setIsFromUserCreated(false);
        youTubePlaylist.setNumberOfVideos(numberOfVideos);
        youTubePlaylist.setSource(source);
        return youTubePlaylist;
    }

    public String getId() {
        return id;
    }

    public long getNumberOfVideos() {
        return numberOfVideos;
    }

    public String getSource() {
        return source;
    }

    public String getThumbnailURL() {
        return thumbnailURL;
    }

    public String getTitle() {
        return title;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setNumberOfVideos(long numberOfVideos) {
        this.numberOfVideos = numberOfVideos;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setThumbnailURL(String thumbnailURL) {
        this.thumbnailURL = thumbnailURL;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Key names match the field names here, including "source". Null values are omitted by
     * org.json, and a JSONException is only printed.
     */
    public JSONObject toJsonObject() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id",id);
            jsonObject.put("title",title);
            jsonObject.put("thumbnailURL",thumbnailURL);
            jsonObject.put("numberOfVideos",numberOfVideos);
            jsonObject.put("source",source);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }
}
