/*
 * Groups six string values named playlist, video, playlistVideo, subPlaylist, subArtist and
 * serverVersion, each with its own getter and setter. The class only stores these strings; nothing
 * here parses, compares or validates them, and all six start null.
 */
package com.tu.net.result;

public class SyncVersionResult {
    private String playlist;
    private String video;
    private String playlistVideo;
    private String subPlaylist;
    private String subArtist;
    private String serverVersion;

    public String getPlaylist() {
        return playlist;
    }

    public String getPlaylistVideo() {
        return playlistVideo;
    }

    public String getServerVersion() {
        return serverVersion;
    }

    public String getSubArtist() {
        return subArtist;
    }

    public String getSubPlaylist() {
        return subPlaylist;
    }

    public String getVideo() {
        return video;
    }

    public void setPlaylist(String playlist) {
        this.playlist = playlist;
    }

    public void setPlaylistVideo(String playlistVideo) {
        this.playlistVideo = playlistVideo;
    }

    public void setServerVersion(String serverVersion) {
        this.serverVersion = serverVersion;
    }

    public void setSubArtist(String subArtist) {
        this.subArtist = subArtist;
    }

    public void setSubPlaylist(String subPlaylist) {
        this.subPlaylist = subPlaylist;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    @Override
    public String toString() {
        // Every value is wrapped in single quotes, so an unset field prints as video='null'. In
        // the resulting text this looks the same as a field holding the string "null", which
        // matters when reading logs.
        return "SyncVersionResult{" +
                "playlist='" + playlist + '\'' +
                ", video='" + video + '\'' +
                ", playlistVideo='" + playlistVideo + '\'' +
                ", subPlaylist='" + subPlaylist + '\'' +
                ", subArtist='" + subArtist + '\'' +
                ", serverVersion='" + serverVersion + '\'' +
                '}';
    }
}
