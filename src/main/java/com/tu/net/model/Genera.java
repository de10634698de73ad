/*
 * Plain record carrying kind, id, title, description and Thumnails, with unchecked getters and
 * setters.
 */
package com.tu.net.model;

public class Genera {
    private String desc;
    private String id;
    /**
     * kind is an untyped string; no allowed values are enforced here.
     */
    private String kind;
    /**
     * Genera itself is not Serializable, so it cannot travel inside a Java-serialized object
     * graph.
     */
    private Thumnails thumbnails;
    private String title;

    public String getDesc() {
        return this.desc;
    }

    public String getId() {
        return this.id;
    }

    public String getKind() {
        return this.kind;
    }

    public Thumnails getThumbnails() {
        return this.thumbnails;
    }

    public String getTitle() {
        return this.title;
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

    public void setThumbnails(Thumnails thumnails) {
        this.thumbnails = thumnails;
    }

    public void setTitle(String str) {
        this.title = str;
    }

    @Override
    public String toString() {
        // The thumbnails value is printed through its own toString and wrapped in single quotes.
        return "Genera{kind='" + this.kind + '\'' + ", id='" + this.id + '\'' + ", title='" + this.title + '\'' + ", desc='" + this.desc + '\'' + ", thumbnails='" + this.thumbnails + '\'' + '}';
    }
}
