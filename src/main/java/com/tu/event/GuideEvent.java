package com.tu.event;

/**
 * Received by UserGuideActivity.
 */
public class GuideEvent {
}
