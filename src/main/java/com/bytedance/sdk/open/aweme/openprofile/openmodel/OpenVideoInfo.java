package com.bytedance.sdk.open.aweme.openprofile.openmodel;

import java.util.List;

/**
 * One card video as a game receives it; videoIndex names it in playVideo.
 */
public class OpenVideoInfo {
    public boolean isTop;
    public boolean isClientTop;
    public long collectCount;
    public long diggCount;
    public long commentCount;
    public int videoWidth;
    public int videoHeight;
    public List<String> coverUrlList;
    public List<String> videoUrlList;
    public String videoIndex;
    public String videoId;
    public String title;
}
