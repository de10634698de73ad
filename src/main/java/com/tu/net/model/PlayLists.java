/*
 * Mutable, non-serializable record of one playlist listing: kind, id, title, description,
 * thumbnails, a collection id, a source string and a video count. Accessors store and return
 * values unchanged, with no validation or defaults beyond Java's.
 */
package com.tu.net.model;

public class PlayLists {
    private String desc;
    private String id;
    private String kind;
    /**
     * Kept apart from id; the two are independent strings and nothing here ties one to the other.
     */
    private String playlistCollectionId;
    /**
     * Free-form string; no allowed values are checked.
     */
    private String source;
    private Thumnails thumbnails;
    private String title;
    /**
     * Primitive int, so an unset count reads 0; toString still wraps it in single quotes like the
     * string fields.
     */
    private int videoNum;

    public String getDesc() {
        return this.desc;
    }

    public String getId() {
        return this.id;
    }

    public String getKind() {
        return this.kind;
    }

    public String getPlaylistCollectionId() {
        return this.playlistCollectionId;
    }

    public String getSource() {
        return this.source;
    }

    public Thumnails getThumbnails() {
        return this.thumbnails;
    }

    public String getTitle() {
        return this.title;
    }

    public int getVideoNum() {
        return this.videoNum;
    }

    public void setDesc(String str) {
        this.desc = str;
    }

    public void setId(String str) {
        this.id = str;
    }

    public void setKind(String str) {
        this.kind = str;
    }

    public void setPlaylistCollectionId(String str) {
        this.playlistCollectionId = str;
    }

    public void setSource(String str) {
        this.source = str;
    }

    public void setThumbnails(Thumnails thumnails) {
        this.thumbnails = thumnails;
    }

    public void setTitle(String str) {
        this.title = str;
    }

    public void setVideoNum(int i) {
        this.videoNum = i;
    }

    @Override
    public String toString() {
        return "PlayLists{kind='" + this.kind + '\'' + ", id='" + this.id + '\'' + ", title='" + this.title + '\'' + ", desc='" + this.desc + '\'' + ", thumbnails=" + this.thumbnails + ", playlistCollectionId='" + this.playlistCollectionId + '\'' + ", videoNum='" + this.videoNum + '\'' + ", source='" + this.source + '\'' + '}';
    }
}
