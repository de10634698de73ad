/*
 * Mutable holder for one SUB_PLAYLIST row: a saved playlist with its picture, video count, source
 * and sync state. The two filled constructors order id, title and thumbnail differently, so
 * arguments must follow the one called.
 */
package com.tu.greendao.entity;

/**
 * Entity mapped to table "SUB_PLAYLIST" by SubPlaylistDao: a playlist the user saved.
 */
public class SubPlaylist {

    private String id;
    private String title;
    private String thumbnailURL;
    /**
     * A primitive, so it reads 0 until set, never null.
     */
    private long numberOfVideos;
    private String source;
    private String syncState;

    /**
     * Leaves all strings null and the count at 0.
     */
    public SubPlaylist() {
    }

    /**
     * Title first, id third, source last; syncState stays null, the one field this form skips.
     */
    public SubPlaylist(String title, String thumbnailURL, String id, long numberOfVideos, String source) {
        this.title = title;
        this.thumbnailURL = thumbnailURL;
        this.id = id;
        this.numberOfVideos = numberOfVideos;
        this.source = source;
    }

    /**
     * Id first, then every field down to syncState.
     */
    public SubPlaylist(String id, String title, String thumbnailURL, long numberOfVideos, String source,
            String syncState) {
        this.id = id;
        this.title = title;
        this.thumbnailURL = thumbnailURL;
        this.numberOfVideos = numberOfVideos;
        this.source = source;
        this.syncState = syncState;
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

    public long getNumberOfVideos() {
        return numberOfVideos;
    }

    public void setNumberOfVideos(long numberOfVideos) {
        this.numberOfVideos = numberOfVideos;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getSyncState() {
        return syncState;
    }

    public void setSyncState(String syncState) {
        this.syncState = syncState;
    }

    @Override
    public String toString() {
        // Leaves out thumbnail, count and source.
        return "SubPlaylist{id='" + id + "', title='" + title + "', syncState='" + syncState + "'}";
    }
}
