/*
 * Pairs an id, a video count and a status with a SyncSubPlaylist payload through plain getters and
 * setters. Fields start null or zero. This numberOfVideos is independent of the one inside
 * content, and this class does not sync them.
 */
package com.tu.net.sync;

public class SyncContentSubPlaylist {
    private String id;
    private long numberOfVideos;
    private String status;
    private SyncSubPlaylist  content;

    public SyncSubPlaylist getContent() {
        return content;
    }

    public String getId() {
        return id;
    }

    public long getNumberOfVideos() {
        return numberOfVideos;
    }

    public String getStatus() {
        return status;
    }

    public void setContent(SyncSubPlaylist content) {
        this.content = content;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setNumberOfVideos(long numberOfVideos) {
        this.numberOfVideos = numberOfVideos;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
