package com.tu.event.scroll;

/**
 * Posted by LikedFragment when its list scrolls.
 */
public class ListScrollEvent {
}
