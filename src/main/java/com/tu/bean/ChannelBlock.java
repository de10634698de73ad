/*
 * Serializable holder for one channel's name, link, id and two playlist lists, with expanded as a
 * flag that starts false.
 */
package com.tu.bean;

import com.tu.greendao.entity.YouTubePlaylist;

import java.io.Serializable;
import java.util.List;

public class ChannelBlock implements Serializable {

    public String channelName;
    public String channelUrl;
    public String channelId;

    public List<YouTubePlaylist> playlists;
    public List<YouTubePlaylist> topPlaylists;
    public boolean expanded = false;


}
