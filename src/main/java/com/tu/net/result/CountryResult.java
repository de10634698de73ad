package com.tu.net.result;

import com.tu.net.model.Country;

import java.util.List;

/**
 * Response wrapper holding the Country items of a config/get reply and a kind tag.
 */
public class CountryResult {
    private List<Country> items;
    private String kind;

    public List<Country> getItems() {
        return items;
    }

    public String getKind() {
        return kind;
    }

    public void setItems(List<Country> items) {
        this.items = items;
    }

    public void setKind(String kind) {
        this.kind = kind;
    }

    @Override
    public String toString() {
        return "CountryResult{items=" + items + ", kind='" + kind + "'}";
    }
}
