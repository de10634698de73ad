package com.tu.net.model;

import java.io.Serializable;

/**
 * A playlist linked to an artist (an album, the popular videos or the top tracks), named by its
 * YouTube playlist id.
 */
public class ArtistPlaylist implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public String toString() {
        return "ArtistPlaylist{id='" + id + "'}";
    }
}
