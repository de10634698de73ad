/*
 * Mutable holder for one ARTIST_GENIAL row, built by ArtistGenialDao.readEntity through the
 * constructor and read back through the getters when the DAO binds a row.
 */
package com.tu.greendao.entity;

/**
 * Entity mapped to table "ARTIST_GENIAL" by ArtistGenialDao: an artist's name and icon.
 */
public class ArtistGenial {

    private String id;
    private String title;
    private String thumbnailURL;

    /**
     * Arguments follow the column order id, title, thumbnail, the order readEntity passes them.
     */
    public ArtistGenial(String id, String title, String thumbnailURL) {
        this.id = id;
        this.title = title;
        this.thumbnailURL = thumbnailURL;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getThumbnailURL() {
        return thumbnailURL;
    }

    public void setThumbnailURL(String thumbnailURL) {
        this.thumbnailURL = thumbnailURL;
    }

    @Override
    public String toString() {
        // Leaves out thumbnailURL.
        return "ArtistGenial{id='" + id + "', title='" + title + "'}";
    }
}
