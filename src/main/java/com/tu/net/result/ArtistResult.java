package com.tu.net.result;

import com.tu.net.model.Artist;

import java.util.List;

/**
 * Response wrapper holding the Artist items of an artists/list reply and a kind tag.
 */
public class ArtistResult {
    private List<Artist> items;
    private String kind;

    public List<Artist> getItems() {
        return items;
    }

    public String getKind() {
        return kind;
    }

    public void setItems(List<Artist> items) {
        this.items = items;
    }

    public void setKind(String kind) {
        this.kind = kind;
    }

    @Override
    public String toString() {
        return "ArtistResult{items=" + items + ", kind='" + kind + "'}";
    }
}
