/*
 * Pairs a SubArtist entity with a selected flag. Both are fixed at construction and there are no
 * setters, so a different selection needs a new holder.
 */
package com.tu.d.subscription;

import com.tu.greendao.entity.SubArtist;

public class SubArtistHolder {
    private SubArtist artist;
    private boolean selected;

    public SubArtistHolder(SubArtist artist, boolean selected) {
        this.artist = artist;
        this.selected = selected;
    }

    public SubArtist getArtist() {
        return artist;
    }

    public boolean getSelected() {
        return selected;
    }
}
