/*
 * Wraps one Artist given at construction and returns that same reference unchanged.
 */
package com.music.event.playlist;

import com.tu.net.model.Artist;

public class ArtistHolder  {
    private Artist artist;

    public ArtistHolder(Artist artist) {
        this.artist = artist;
    }

    public Artist getArtist() {
        return artist;
    }
}
