package com.tu.event;

/**
 * Received by BaseActivity and BaseFragment.
 */
public class MainThreadEvent {
}
