/*
 * Serializable wrapper that groups a list of ArtistIcon entries under a single id.
 */
package com.tu.net.model;

import java.io.Serializable;
import java.util.List;

public class ArtistIconsModel implements Serializable {
    private static final long serialVersionUID = 22;
    /**
     * Stored by reference exactly as passed to the setter, so callers share the list; it reads
     * null if never set.
     */
    private List<ArtistIcon> artistIcons;
    private String id;

    public List<ArtistIcon> getArtistIcons() {
        return this.artistIcons;
    }

    public String getId() {
        return this.id;
    }

    public void setArtistIcons(List<ArtistIcon> list) {
        this.artistIcons = list;
    }

    public void setId(String str) {
        this.id = str;
    }

    @Override
    public String toString() {
        return "ArtistIconsModel{id='" + this.id + '\'' + ", artistIcons=" + this.artistIcons + '}';
    }
}
