/*
 * Mutable, serializable record of one playlist whose identity is its id alone: equals and hashCode
 * read nothing else, so hash sets and maps treat two objects with the same id as one entry even
 * when their titles or counts differ.
 */
package com.tu.greendao.entity;

import java.io.Serializable;

/**
 * Entity mapped to table "YOU_TUBE_PLAYLIST" by YouTubePlaylistDao: the user's own and imported
 * playlists, and also the playlist shown on any playlist page. Two instances are equal when their
 * ids are equal.
 */
public class YouTubePlaylist implements Serializable {
    /**
     * Fixed so that instances serialized before a compatible field change can still be read;
     * changing the value makes reading them fail.
     */
    private static final long serialVersionUID = 1L;

    private String id;
    private String title;
    private String thumbnailURL;
    private long numberOfVideos;
    private String source;
    private String kind;
    private String desc;
    /**
     * A primitive, false until set.
     */
    private boolean isFromUserCreated;
    private String syncState;

    // Not persisted.
    private String nextToken;

    public YouTubePlaylist() {
    }

    /**
     * Short form for a playlist known by title, picture, id, count and source; kind, desc and
     * syncState stay null and isFromUserCreated stays false.
     */
    public YouTubePlaylist(String title, String thumbnailURL, String id, long numberOfVideos, String source) {
        this.title = title;
        this.thumbnailURL = thumbnailURL;
        this.id = id;
        this.numberOfVideos = numberOfVideos;
        this.source = source;
    }

    /**
     * Full-row form with every persisted field; nextToken stays null.
     */
    public YouTubePlaylist(String id, String title, String thumbnailURL, long numberOfVideos, String source,
            String kind, String desc, boolean isFromUserCreated, String syncState) {
        this.id = id;
        this.title = title;
        this.thumbnailURL = thumbnailURL;
        this.numberOfVideos = numberOfVideos;
        this.source = source;
        this.kind = kind;
        this.desc = desc;
        this.isFromUserCreated = isFromUserCreated;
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

    public String getKind() {
        return kind;
    }

    public void setKind(String kind) {
        this.kind = kind;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public boolean getIsFromUserCreated() {
        return isFromUserCreated;
    }

    public void setIsFromUserCreated(boolean isFromUserCreated) {
        this.isFromUserCreated = isFromUserCreated;
    }

    public String getSyncState() {
        return syncState;
    }

    public void setSyncState(String syncState) {
        this.syncState = syncState;
    }

    /**
     * Not persisted but, not being transient, it is written by Java serialization with the rest of
     * the object.
     */
    public String getNextToken() {
        return nextToken;
    }

    public void setNextToken(String nextToken) {
        this.nextToken = nextToken;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // An instanceof test, so a subclass instance with the same id also compares equal.
        if (!(o instanceof YouTubePlaylist)) {
            return false;
        }
        YouTubePlaylist other = (YouTubePlaylist) o;
        // Two objects whose ids are both null are equal; a null id never equals a non-null one.
        return id != null ? id.equals(other.id) : other.id == null;
    }

    @Override
    public int hashCode() {
        // Matches equals: same id gives the same hash, and null ids all hash to 0.
        return id != null ? id.hashCode() : 0;
    }

    @Override
    public String toString() {
        // Leaves out thumbnail, desc, isFromUserCreated and nextToken.
        return "YouTubePlaylist{id='" + id + "', title='" + title + "', numberOfVideos=" + numberOfVideos
                + ", source='" + source + "', kind='" + kind + "', syncState='" + syncState + "'}";
    }
}
