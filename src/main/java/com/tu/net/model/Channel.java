/*
 * Mutable record describing one channel: identity and kind, title and description, image URLs and
 * Thumnails, three long counters, a paging token and a videos-tab playlist id. It is Serializable
 * but declares no serialVersionUID, so the JVM derives one from the class shape and any field
 * change alters it. All members are plain get and set, and toString prints all fourteen fields.
 */
package com.tu.net.model;

import java.io.Serializable;
import java.util.List;

public class Channel implements Serializable {
    private String channelBannerUrl;
    /**
     * Holds a list of further channel ids, assigned by reference in the setter.
     */
    private List<String> channelIds;
    private String desc;
    private String id;
    private String kind;
    private String nextToken;
    /**
     * The counters are primitive longs, so an absent value reads as 0 and cannot be told apart
     * from a real zero.
     */
    private long subscriberCount;
    /**
     * A single URL string kept alongside the thumbnails object; the two are set independently and
     * nothing keeps them in agreement.
     */
    private String thumbnailURL;
    private Thumnails thumbnails;
    /**
     * Stored as free text; no parsing or format is enforced here.
     */
    private String time;
    private String title;
    private long videosCount;
    /**
     * Id of a playlist kept as a plain string; nothing here checks that it exists.
     */
    private String videosTabPlId;
    private long viewCount;

    public String getChannelBannerUrl() {
        return this.channelBannerUrl;
    }

    public List<String> getChannelIds() {
        return this.channelIds;
    }

    public String getDesc() {
        return this.desc;
    }

    public String getId() {
        return this.id;
    }

    public String getKind() {
        return this.kind;
    }

    public String getNextToken() {
        return this.nextToken;
    }

    public long getSubscriberCount() {
        return this.subscriberCount;
    }

    public String getThumbnailURL() {
        return this.thumbnailURL;
    }

    public Thumnails getThumbnails() {
        return this.thumbnails;
    }

    public String getTime() {
        return this.time;
    }

    public String getTitle() {
        return this.title;
    }

    public long getVideosCount() {
        return this.videosCount;
    }

    public String getVideosTabPlId() {
        return this.videosTabPlId;
    }

    public long getViewCount() {
        return this.viewCount;
    }

    public void setChannelBannerUrl(String str) {
        this.channelBannerUrl = str;
    }

    public void setChannelIds(List<String> list) {
        this.channelIds = list;
    }

    public void setDesc(String str) {
        this.desc = str;
    }

    public void setId(String str) {
        this.id = str;
    }

    public void setKind(String str) {
        this.kind = str;
    }

    public void setNextToken(String str) {
        this.nextToken = str;
    }

    public void setSubscriberCount(long j) {
        this.subscriberCount = j;
    }

    public void setThumbnailURL(String str) {
        this.thumbnailURL = str;
    }

    public void setThumbnails(Thumnails thumnails) {
        this.thumbnails = thumnails;
    }

    public void setTime(String str) {
        this.time = str;
    }

    public void setTitle(String str) {
        this.title = str;
    }

    public void setVideosCount(long j) {
        this.videosCount = j;
    }

    public void setVideosTabPlId(String str) {
        this.videosTabPlId = str;
    }

    public void setViewCount(long j) {
        this.viewCount = j;
    }

    @Override
    public String toString() {
        return "Channel{kind='" + this.kind + '\'' + ", id='" + this.id + '\'' + ", title='" + this.title + '\'' + ", desc='" + this.desc + '\'' + ", thumbnailURL='" + this.thumbnailURL + '\'' + ", nextToken='" + this.nextToken + '\'' + ", thumbnails=" + this.thumbnails + ", time=" + this.time + ", viewCount=" + this.viewCount + ", videosCount=" + this.videosCount + ", subscriberCount=" + this.subscriberCount + ", channelBannerUrl=" + this.channelBannerUrl + ", channelIds=" + this.channelIds + ", videosTabPlId=" + this.videosTabPlId + '}';
    }
}
