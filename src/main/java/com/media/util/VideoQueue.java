/*
 * Holds a process-wide first-in, first-out queue of videos in a public static LinkedList;
 * pollVideo returns null once it is empty.
 */
package com.media.util;

import com.tu.greendao.entity.YouTubeVideo;

import java.util.LinkedList;
import java.util.Queue;

public class VideoQueue {
    public static Queue<YouTubeVideo> queue = new LinkedList<>();

    public static YouTubeVideo pollVideo() {
        return queue.poll();
    }

    public static void offerVideo(YouTubeVideo youTubeVideo) {
        queue.offer(youTubeVideo);
    }

    public static int size() {
        return queue.size();
    }
}
