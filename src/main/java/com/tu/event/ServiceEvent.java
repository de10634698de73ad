package com.tu.event;

/**
 * Received by PlayService.
 */
public class ServiceEvent {
}
