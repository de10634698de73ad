package com.tu.event.queue;

/**
 * Asks MainActivity to choose a Google account and import its playlists.
 */
public class ImportPlaylistEvent {
}
