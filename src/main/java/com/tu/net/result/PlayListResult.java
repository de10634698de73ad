/*
 * Wraps a single list of PlayLists entries with one getter, one setter and a toString. There is no
 * kind field in this result.
 */
package com.tu.net.result;

import com.tu.net.model.PlayLists;

import java.util.List;

public class PlayListResult {
    private List<PlayLists> items;

    public List<PlayLists> getItems() {
        return items;
    }

    public void setItems(List<PlayLists> items) {
        this.items = items;
    }

    @Override
    public String toString() {
        return "PlayListResult{" +
                "items=" + items +
                '}';
    }
}
