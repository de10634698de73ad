/*
 * Serializable value object for one artist icon: an id, a display name and a Thumnails set,
 * exposed through unchecked getters and setters and held in lists by ArtistIconsModel and
 * PlayListItem.
 */
package com.tu.net.model;

import java.io.Serializable;

public class ArtistIcon implements Serializable {
    /**
     * Fixed stream version; altering it stops older serialized forms from being read back.
     */
    private static final long serialVersionUID = 21;
    private String id;
    private String name;
    private Thumnails thumbnails;

    public String getId() {
        return this.id;
    }

    public String getName() {
        return this.name;
    }

    public Thumnails getThumbnails() {
        return this.thumbnails;
    }

    public void setId(String str) {
        this.id = str;
    }

    public void setName(String str) {
        this.name = str;
    }

    public void setThumbnails(Thumnails thumnails) {
        this.thumbnails = thumnails;
    }

    @Override
    public String toString() {
        return "ArtistIcon{id='" + this.id + '\'' + ", name='" + this.name + '\'' + ", thumbnails=" + this.thumbnails + '}';
    }
}
