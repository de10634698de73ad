/*
 * Carries one artist's id, picture address and name for display; the values are fixed at
 * construction, since the class offers getters only for id and name and no setters.
 */
package com.tu.bean;

/**
 * An artist of a video, as shown in the video's menus.
 */
public class ArtistInfo {
    private String id;
    private String thumbnailUrl;
    private String name;

    public ArtistInfo(String id, String thumbnailUrl, String name) {
        this.id = id;
        this.thumbnailUrl = thumbnailUrl;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return "ArtistInfo{" + "id='" + id + '\'' + ", thumbnailUrl='" + thumbnailUrl + '\'' + ", name='" + name + '\'' + '}';
    }
}
