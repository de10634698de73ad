package com.tu.event.radio;

import com.tu.greendao.entity.YouTubePlaylist;

/**
 * Asks MainActivity for the next tracks of a radio station.
 */
public class RadioRequestEvent {
    private YouTubePlaylist playlist;
    /** How often MainActivity has posted this request again after an empty or failed answer. */
    public int retries;

    /**
     * Stores p as given; null is accepted.
     */
    public RadioRequestEvent(YouTubePlaylist p) {
        playlist = p;
    }

    public YouTubePlaylist getPlaylist() {
        return playlist;
    }
}
