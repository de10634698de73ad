package com.tu.receiver;

/**
 * The headset-unplug receiver under the name PlayService registers it by; see
 * WiredHeadsetReceiver.
 */
public class HeadsetPlugListener extends WiredHeadsetReceiver {
}
