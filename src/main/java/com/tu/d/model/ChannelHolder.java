/*
 * Wraps one Channel, set once by the constructor and read back through getChannel.
 */
package com.tu.d.model;

import com.tu.net.model.Channel;

public class ChannelHolder {
    private Channel channel;

    public ChannelHolder(Channel channel) {
        this.channel = channel;
    }

    public Channel getChannel() {
        return channel;
    }
}
