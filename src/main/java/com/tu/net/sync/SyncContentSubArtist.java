/*
 * Pairs an id, a video count and a status with a SyncSubArtist payload through plain accessors.
 * With no constructor, every field starts null or zero until its setter runs. numberOfVideos here
 * is separate from the one inside content, and nothing keeps the two equal.
 */
package com.tu.net.sync;

public class SyncContentSubArtist  {
    private String id;
    private long numberOfVideos;
    private String status;
    private SyncSubArtist  content;

    public SyncSubArtist getContent() {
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

    public void setContent(SyncSubArtist content) {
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
