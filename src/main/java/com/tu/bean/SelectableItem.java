/*
 * Pairs an id, a display name and an arbitrary data object with a selected flag. Only the flag can
 * change after construction, so callers toggle selection in place while everything else stays
 * fixed.
 */
package com.tu.bean;

public class SelectableItem {
    private int id;
    private String name;
    private Object data;
    private boolean selected;

    public SelectableItem(int id, String name, Object data, boolean selected) {
        this.id = id;
        this.name = name;
        this.data = data;
        this.selected = selected;
    }

    public int getId() {
        return id;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getName() {
        return name;
    }

    public Object getData() {
        return data;
    }

    public boolean isSelected() {
        return selected;
    }
}
