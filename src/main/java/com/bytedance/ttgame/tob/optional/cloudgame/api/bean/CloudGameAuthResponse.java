package com.bytedance.ttgame.tob.optional.cloudgame.api.bean;

/**
 * A Douyin authorization granted through the cloud-game host.
 */
public class CloudGameAuthResponse {
    public String authCode;
    public String grantedPermissions;
}
