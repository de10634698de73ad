/*
 * Takes a Context and a YouTubeVideo at construction and keeps both in private fields.
 */
package com.music.event.queue;

import android.content.Context;

import com.tu.greendao.entity.YouTubeVideo;

public class ContextVideoSetup {
    private Context context;
    private YouTubeVideo video;

    public ContextVideoSetup (Context context, YouTubeVideo video) {
        this.context = context;
        this.video = video;
    }
}
