/*
 * Holds a list of Genera entries, the same element type GeneraResult uses, but without a kind
 * field. Its toString prints only the items.
 */
package com.tu.net.result;

import com.tu.net.model.Genera;

import java.util.List;

public class RadioResult {
    private List<Genera> items;

    public List<Genera> getItems() {
        return items;
    }

    public void setItems(List<Genera> items) {
        this.items = items;
    }

    @Override
    public String toString() {
        return "RadioResult{" +
                "items=" + items +
                '}';
    }
}
