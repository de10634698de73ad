/*
 * Carries an artist's id, title, thumbnail URL and video count in a serializable form. It can be
 * filled from an Artist model or a SubArtist entity, turned into a new SubArtist entity, or
 * written as JSON. Both fill methods change this instance and return it.
 */
package com.tu.net.sync;

import com.tu.greendao.entity.SubArtist;
import com.tu.net.model.Artist;
import com.media.util.Logger;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Entity Object for transfer on network
 */
public class SyncSubArtist implements Serializable{
    private static final long serialVersionUID = 16L;

    private String id;
    private String title;
    private String thumbnailURL;
    private long numberOfVideos;

    /**
     * Any exception is logged and swallowed, and fields assigned before the failure stay set. If
     * getRefs() returns null, the first line throws and nothing changes. If getThumbnails()
     * returns null, the new id and title are kept, but the old thumbnail and count remain.
     */
    public SyncSubArtist convertArtistToSyncS(Artist artist) {
        try {
            setId(artist.getRefs().getId());
            setTitle(artist.getName());
            setThumbnailURL(artist.getRefs().getThumbnails().getDefaultThumbnail());
            setNumberOfVideos(artist.getRefs().getTracksNum());
        }catch (Exception e) {
            Logger.log(e.getMessage());
        }
        return this;

    }

    /**
     * Builds a fresh SubArtist from the current fields. On a new SyncSubArtist this gives null id,
     * title and thumbnail and a count of 0.
     */
    public SubArtist convertSubArtist() {
        SubArtist subArtist = new SubArtist();
        subArtist.setId(id);
        subArtist.setTitle(title);
        subArtist.setThumbnailURL(thumbnailURL);
        subArtist.setNumberOfVideos(numberOfVideos);
        return subArtist;
    }

    /**
     * Uses the same catch-and-log pattern: a null subArtist is logged through Logger, and this
     * object is returned unchanged.
     */
    public SyncSubArtist convertSubArtistToSyncS(SubArtist subArtist) {
        try {
            setId(subArtist.getId());
            setTitle(subArtist.getTitle());
            setThumbnailURL(subArtist.getThumbnailURL());
            setNumberOfVideos(subArtist.getNumberOfVideos());
        }catch (Exception e) {
            Logger.log(e.getMessage());
        }
        return this;

    }

    public String getId() {
        return id;
    }

    public long getNumberOfVideos() {
        return numberOfVideos;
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

    public void setThumbnailURL(String thumbnailURL) {
        this.thumbnailURL = thumbnailURL;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Null strings are dropped from the output by org.json, while numberOfVideos is always present
     * as a number. A JSONException is printed, and the partial object is returned.
     */
    public JSONObject toJsonObject() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id",id);
            jsonObject.put("title",title);
            jsonObject.put("thumbnailURL",thumbnailURL);
            jsonObject.put("numberOfVideos",numberOfVideos);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }
}
