/*
 * Serializable holder for one radio's name, link, id and playlists, with expanded as a flag that
 * starts false.
 */
package com.tu.bean;

import com.tu.greendao.entity.YouTubePlaylist;

import java.io.Serializable;
import java.util.List;

public class RadioBlock implements Serializable {

    public String radioName;
    public String radioUrl;
    public String radioId;

    public List<YouTubePlaylist> playlists;

    public boolean expanded = false;


}
