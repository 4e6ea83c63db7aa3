package com.bytedance.sdk.open.aweme.openprofile.openmodel;

import android.util.Pair;

import com.bytedance.sdk.open.aweme.openprofile.api.OpenProfileApi;

/**
 * Which card video a game wants played, and how.
 */
public class GamePlayVideoModel {
    /** The OpenVideoInfo.videoIndex of the video. */
    public String videoIndex;
    public OpenProfileApi.PlayMode playMode;
    /** Full screen: 0 follow the device, 1 landscape, 3 reverse landscape. */
    public int orientation;
    /** Where the float window starts, x and y in pixels; null for the default place. */
    public Pair<Integer, Integer> floatWindowPos;
}
