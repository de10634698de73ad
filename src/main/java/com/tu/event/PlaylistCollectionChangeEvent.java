package com.tu.event;

/**
 * The set of stored playlists or artists changed; MainActivity refreshes its counts, and as a
 * PlaylistChangedEvent it makes the list screens reload.
 */
public class PlaylistCollectionChangeEvent extends PlaylistChangedEvent {
}
