/*
 * Holds a list of RadioVideo entries and a kind string behind plain accessors. Both fields start
 * null, so getItems returns null before any setItems call.
 */
package com.tu.net.result;

import com.tu.net.model.RadioVideo;

import java.util.List;

public class RadioVideoResult {
    private List<RadioVideo> items;
    private String kind;

    public List<RadioVideo> getItems() {
        return items;
    }

    public String getKind() {
        return kind;
    }

    public void setItems(List<RadioVideo> items) {
        this.items = items;
    }

    public void setKind(String kind) {
        this.kind = kind;
    }

    @Override
    public String toString() {
        // Uses the same kind-then-items layout as ArtistIconsResult.
        return "RadioVideoResult{" +
                "kind='" + kind + '\'' +
                ", items=" + items +
                '}';
    }
}
