/*
 * Carries one ChannelBlock from the constructor to getChannelBlock without copying or checking it.
 */
package com.tu.event.click;

import com.tu.bean.ChannelBlock;

public class ChannelBlockHolder {
    private ChannelBlock channelBlock;

    public ChannelBlockHolder(ChannelBlock cb) {
        channelBlock = cb;
    }

    public ChannelBlock getChannelBlock() {
        return channelBlock;
    }
}
