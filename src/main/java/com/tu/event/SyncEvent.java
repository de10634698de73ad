package com.tu.event;

/**
 * Stored data changed after SYNC_OP_VERSION was raised; MainActivity refreshes counts and syncs.
 */
public class SyncEvent {
}
