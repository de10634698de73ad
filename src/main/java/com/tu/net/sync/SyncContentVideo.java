/*
 * Wraps a SyncVideo payload with an id, a status and an order position. All four are set in the
 * one constructor and can be changed through setters. This orderIndex is a separate field from
 * SyncVideo's own orderIndex, and the class does not keep the two in step.
 */
package com.tu.net.sync;

public class SyncContentVideo {
    private String id;
    private SyncVideo content;
    private String status;
    private int orderIndex;

    /**
     * content is stored by reference, so later changes made through that SyncVideo show up here as
     * well.
     */
    public SyncContentVideo(String id, SyncVideo content, String status, int orderIndex) {
        this.id = id;
        this.content = content;
        this.status = status;
        this.orderIndex = orderIndex;
    }

    public SyncVideo getContent() {
        return content;
    }

    public String getId() {
        return id;
    }

    public int getOrderIndex() {
        return orderIndex;
    }

    public String getStatus() {
        return status;
    }

    public void setContent(SyncVideo content) {
        this.content = content;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setOrderIndex(int orderIndex) {
        this.orderIndex = orderIndex;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
