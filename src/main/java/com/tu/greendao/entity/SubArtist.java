/*
 * Mutable holder for one SUB_ARTIST row: a saved artist with its picture, video count and sync
 * state. Its two filled constructors take id, title and thumbnail in different orders, so a caller
 * must match the order of the one it picks.
 */
package com.tu.greendao.entity;

/**
 * Entity mapped to table "SUB_ARTIST" by SubArtistDao: an artist the user saved.
 */
public class SubArtist {

    private String id;
    private String title;
    private String thumbnailURL;
    /**
     * A primitive, so a new object starts at 0, never null.
     */
    private long numberOfVideos;
    private String syncState;

    /**
     * Leaves every field at its default: null strings and a count of 0.
     */
    public SubArtist() {
    }

    /**
     * Title comes first and id third; syncState stays null.
     */
    public SubArtist(String title, String thumbnailURL, String id, long numberOfVideos) {
        this.title = title;
        this.thumbnailURL = thumbnailURL;
        this.id = id;
        this.numberOfVideos = numberOfVideos;
    }

    /**
     * Id comes first and syncState last.
     */
    public SubArtist(String id, String title, String thumbnailURL, long numberOfVideos, String syncState) {
        this.id = id;
        this.title = title;
        this.thumbnailURL = thumbnailURL;
        this.numberOfVideos = numberOfVideos;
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

    public String getSyncState() {
        return syncState;
    }

    public void setSyncState(String syncState) {
        this.syncState = syncState;
    }

    @Override
    public String toString() {
        // Leaves out thumbnail and count.
        return "SubArtist{id='" + id + "', title='" + title + "', syncState='" + syncState + "'}";
    }
}
