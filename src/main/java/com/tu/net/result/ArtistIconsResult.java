/*
 * Holds a list of ArtistIconsModel entries together with a kind string behind plain getters and
 * setters. The list reference is stored and returned exactly as given, with no copy made.
 */
package com.tu.net.result;

import com.tu.net.model.ArtistIconsModel;

import java.util.List;

public class ArtistIconsResult {
    private List<ArtistIconsModel> items;
    private String kind;

    public List<ArtistIconsModel> getItems() {
        return items;
    }

    public String getKind() {
        return kind;
    }

    public void setItems(List<ArtistIconsModel> items) {
        this.items = items;
    }

    public void setKind(String kind) {
        this.kind = kind;
    }

    @Override
    public String toString() {
        // Prints kind before items. A null field shows as the word null, and items is rendered
        // through the list's own toString.
        return "ArtistIconsResult{" +
                "kind='" + kind + '\'' +
                ", items=" + items +
                '}';
    }
}
