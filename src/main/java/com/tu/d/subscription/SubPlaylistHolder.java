/*
 * Pairs a SubPlaylist entity with a selected flag. Both are fixed at construction and there are no
 * setters, so a different selection needs a new holder.
 */
package com.tu.d.subscription;

import com.tu.greendao.entity.SubPlaylist;

public class SubPlaylistHolder {
    private SubPlaylist playlist;
    private boolean selected;

    public SubPlaylistHolder(SubPlaylist playlist, boolean selected) {
        this.playlist = playlist;
        this.selected = selected;
    }

    public SubPlaylist getPlaylist() {
        return playlist;
    }

    public boolean getSelected() {
        return selected;
    }
}
