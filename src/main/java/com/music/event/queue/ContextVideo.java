/*
 * Pairs an Android Context with a YouTubeVideo; both are fixed at construction and read back
 * through their getters.
 */
package com.music.event.queue;

import android.content.Context;

import com.tu.greendao.entity.YouTubeVideo;

public class ContextVideo {
    private Context context;
    private YouTubeVideo video;

    /**
     * Neither argument is checked, so either getter may return null.
     */
    public ContextVideo(Context c, YouTubeVideo v) {
        context = c;
        video = v;
    }

    public Context getContext () {
        return context;
    }

    public YouTubeVideo getVideo () {
        return video;
    }
}
