package com.tu.event;

/**
 * The set of stored playlists or artists changed; MainActivity refreshes its counts.
 */
public class PlaylistCollectionChangeEvent {
}
