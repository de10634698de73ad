/*
 * Keeps a shared, unbounded, first-in-first-out record of player STATE values that can be cleared
 * and rendered as a single string.
 */
package com.media.util;

import com.tu.YoutubePlayerView;

import java.util.LinkedList;
import java.util.Queue;

public class PlayStateQueue {

    public static Queue<YoutubePlayerView.STATE> states = new LinkedList<YoutubePlayerView.STATE>();

    public static void clearStates() {
        states.clear();
    }

    public static void enqueueState(YoutubePlayerView.STATE state) {
        states.offer(state);
    }

    /**
     * Joins the states in insertion order with underscores, so A then B gives "A_B"; an empty
     * queue gives "".
     */
    public static String describeStates() {
        String str = "";

        for (YoutubePlayerView.STATE s : states) {
            if (str.length() > 0) {
                str += "_";
            }

            str += s;
        }

        return str;
    }

}
