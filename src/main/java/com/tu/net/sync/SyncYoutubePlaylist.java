/*
 * Carries one of the user's own playlists to and from the sync server in five fields.
 * convertYTPToSyncPl fills it from a stored YouTubePlaylist, and toJsonObject turns it into the
 * JSON that is sent out. convertYoutubePlaylist builds a stored playlist from data that was
 * received.
 */
package com.tu.net.sync;

import com.tu.greendao.entity.YouTubePlaylist;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One of the user's own playlists as sent to and received from the sync server.
 */
public class SyncYoutubePlaylist implements Serializable {
    /**
     * Changing this value makes Java deserialization reject instances written with the old value.
     */
    private static final long serialVersionUID = 17L;

    private String id;
    private String title;
    private String thumbnailURL;
    private long numberOfVideos;
    private String source;

    /**
     * Copies the fields from the stored playlist and returns this.
     */
    public SyncYoutubePlaylist convertYTPToSyncPl(YouTubePlaylist playlist) {
        // Only these five fields cross over; kind, desc, the user-created flag and syncState are
        // not carried. Returning this allows new
        // SyncYoutubePlaylist().convertYTPToSyncPl(p).toJsonObject().
        setId(playlist.getId());
        setTitle(playlist.getTitle());
        setThumbnailURL(playlist.getThumbnailURL());
        setNumberOfVideos(playlist.getNumberOfVideos());
        setSource(playlist.getSource());
        return this;
    }

    /**
     * These are the user's own playlists, so the result is marked user-created.
     */
    public YouTubePlaylist convertYoutubePlaylist() {
        // Kind, desc and syncState are not set on the new entity here.
        YouTubePlaylist youTubePlaylist = new YouTubePlaylist();
        youTubePlaylist.setId(id);
        youTubePlaylist.setTitle(title);
        youTubePlaylist.setThumbnailURL(thumbnailURL);
        youTubePlaylist.setIsFromUserCreated(true);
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

    public JSONObject toJsonObject() {
        JSONObject jsonObject = new JSONObject();
        try {
            // The org.json put removes the key when the value is null, so a null id, title,
            // thumbnail or source is left out of the object rather than sent as null.
            jsonObject.put("id", id);
            jsonObject.put("title", title);
            jsonObject.put("thumbnailURL", thumbnailURL);
            jsonObject.put("numberOfVideos", numberOfVideos);
            jsonObject.put("source", source);
        } catch (JSONException e) {
            // On a JSONException the object is still returned, holding whatever keys were put
            // before it.
            e.printStackTrace();
        }
        return jsonObject;
    }
}
