/*
 * Serializable bundle of an artist's content references: albums as a list of ArtistPlaylist,
 * single top-track and popular-video playlists, thumbnails, an id and a track count. Fields are
 * only set and read through plain accessors, with no checks.
 */
package com.tu.net.model;

import java.io.Serializable;
import java.util.ArrayList;

public class ArtistRef implements Serializable {
    private static final long serialVersionUID = 12;
    /**
     * Renaming one of these capitalised fields means older serialized data no longer fills it,
     * since stream fields are matched by name.
     */
    private ArrayList<ArtistPlaylist> Albums;
    private String id;
    private ArtistPlaylist PopularVideos;
    private Thumnails thumbnails;
    private ArtistPlaylist TopTracks;
    /**
     * Primitive int, so an unset count reads as 0 rather than null.
     */
    private int TracksNum;

    public ArrayList<ArtistPlaylist> getAlbums() {
        return this.Albums;
    }

    public String getId() {
        return this.id;
    }

    public ArtistPlaylist getPopularVideos() {
        return this.PopularVideos;
    }

    public Thumnails getThumbnails() {
        return this.thumbnails;
    }

    public ArtistPlaylist getTopTracks() {
        return this.TopTracks;
    }

    public int getTracksNum() {
        return this.TracksNum;
    }

    public void setAlbums(ArrayList<ArtistPlaylist> arrayList) {
        this.Albums = arrayList;
    }

    public void setId(String str) {
        this.id = str;
    }

    public void setPopularVideos(ArtistPlaylist artistPlaylist) {
        this.PopularVideos = artistPlaylist;
    }

    public void setThumbnails(Thumnails thumnails) {
        this.thumbnails = thumnails;
    }

    public void setTopTracks(ArtistPlaylist artistPlaylist) {
        this.TopTracks = artistPlaylist;
    }

    public void setTracksNum(int i) {
        this.TracksNum = i;
    }

    @Override
    public String toString() {
        return "ArtistRef{ id=" + this.id + ", thumbnails=" + this.thumbnails + ", TracksNum=" + this.TracksNum + ", TopTracks=" + this.TopTracks + ", PopularVideos=" + this.PopularVideos + ", Albums=" + this.Albums + '}';
    }
}
