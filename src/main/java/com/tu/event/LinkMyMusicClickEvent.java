package com.tu.event;

/**
 * Posted by the "link my music" control in DiscoveryFragment; MainActivity handles it.
 */
public class LinkMyMusicClickEvent {
}
