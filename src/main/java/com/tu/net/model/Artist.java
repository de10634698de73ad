/*
 * Serializable holder pairing an artist name with an ArtistRef of playlists, thumbnails and track
 * count.
 */
package com.tu.net.model;

import java.io.Serializable;

public class Artist implements Serializable {
    /**
     * Changing this value makes previously serialized Artist instances fail to deserialize.
     */
    private static final long serialVersionUID = 11;
    private String name;
    private ArtistRef refs;

    public String getName() {
        return this.name;
    }

    public ArtistRef getRefs() {
        return this.refs;
    }

    public void setName(String str) {
        this.name = str;
    }

    public void setRefs(ArtistRef artistRef) {
        this.refs = artistRef;
    }

    @Override
    public String toString() {
        return "Artist{name='" + this.name + '\'' + ", refs=" + this.refs + '}';
    }
}
