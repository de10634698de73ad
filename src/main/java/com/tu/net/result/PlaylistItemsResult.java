/*
 * Carries a list of PlayListItem entries plus a kind string as plain fields with getters and
 * setters. getItems returns the stored reference, which is null until setItems runs.
 */
package com.tu.net.result;

import com.tu.net.model.PlayListItem;

import java.util.List;

public class PlaylistItemsResult {
    private List<PlayListItem> items;
    private String kind;

    public List<PlayListItem> getItems() {
        return items;
    }

    public String getKind() {
        return kind;
    }

    public void setItems(List<PlayListItem> items) {
        this.items = items;
    }

    public void setKind(String kind) {
        this.kind = kind;
    }

    @Override
    public String toString() {
        // Items come before kind; null values print as null.
        return "PlaylistItemsResult{" +
                "items=" + items +
                ", kind='" + kind + '\'' +
                '}';
    }
}
