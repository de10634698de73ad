/*
 * Pairs a list of Genera entries with a kind string behind plain accessors. The setter keeps the
 * caller's list reference, so later changes to that list are visible through getItems.
 */
package com.tu.net.result;

import com.tu.net.model.Genera;

import java.util.List;

public class GeneraResult {
    private List<Genera> items;
    private String kind;

    public List<Genera> getItems() {
        return items;
    }

    public String getKind() {
        return kind;
    }

    public void setItems(List<Genera> items) {
        this.items = items;
    }

    public void setKind(String kind) {
        this.kind = kind;
    }

    @Override
    public String toString() {
        // Lists items before kind, the reverse of the order ArtistIconsResult uses.
        return "GeneraResult{" +
                "items=" + items +
                ", kind='" + kind + '\'' +
                '}';
    }
}
