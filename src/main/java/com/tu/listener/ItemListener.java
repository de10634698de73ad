/*
 * Callbacks for an item action with its position, a text action, and a video action with a cache
 * flag.
 */
package com.tu.listener;

import com.tu.greendao.entity.YouTubeVideo;

public interface ItemListener<Model>{

    public void onItemAction(Model item, int position);

    public void onTextAction(String layout);

    public void onVideoAction(YouTubeVideo video, boolean useCache);
}
