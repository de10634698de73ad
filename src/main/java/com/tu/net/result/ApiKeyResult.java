package com.tu.net.result;

import java.util.List;

/**
 * Data of an akeys/query reply: the API keys handed to this device, and a kind tag.
 */
public class ApiKeyResult {
    private List<String> items;
    private String kind;

    public List<String> getItems() {
        return items;
    }

    public String getKind() {
        return kind;
    }

    public void setItems(List<String> items) {
        this.items = items;
    }

    public void setKind(String kind) {
        this.kind = kind;
    }

    @Override
    public String toString() {
        return "ApiKeyResult{items=" + items + ", kind='" + kind + "'}";
    }
}
