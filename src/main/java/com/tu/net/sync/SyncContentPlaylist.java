package com.tu.net.sync;

/**
 * One entry of the playlist list in a sync reply; same shape as SyncContentSubPlaylist, but for
 * SyncYoutubePlaylist.
 */
public class SyncContentPlaylist {
    private String id;
    private long numberOfVideos;
    private String status;
    private SyncYoutubePlaylist content;

    public SyncYoutubePlaylist getContent() {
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

    public void setContent(SyncYoutubePlaylist content) {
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
