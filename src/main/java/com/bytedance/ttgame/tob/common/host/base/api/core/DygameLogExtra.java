package com.bytedance.ttgame.tob.common.host.base.api.core;

/**
 * Extra log values of the Douyin game channel.
 */
public class DygameLogExtra {
    public String dygameChannel;
}
