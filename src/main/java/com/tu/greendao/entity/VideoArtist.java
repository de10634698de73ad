package com.tu.greendao.entity;

/**
 * Entity mapped to table "VIDEO_ARTIST" by VideoArtistDao: links a video to one of its artists.
 * The key is made from the pair, so each pair is stored once.
 */
public class VideoArtist {

    private String vid;
    private String artistId;

    public VideoArtist(String vid, String artistId) {
        this.vid = vid;
        this.artistId = artistId;
    }

    /** The row key, vid and artistId joined. */
    public String getId() {
        return vid + "|" + artistId;
    }

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public String getArtistId() {
        return artistId;
    }

    public void setArtistId(String artistId) {
        this.artistId = artistId;
    }

    @Override
    public String toString() {
        return "VideoArtist{vid='" + vid + "', artistId='" + artistId + "'}";
    }
}
