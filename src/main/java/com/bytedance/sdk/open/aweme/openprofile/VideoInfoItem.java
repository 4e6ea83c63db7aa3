/*
 * Serializable record for one card video: the @SerializedName fields take their Gson JSON keys,
 * while videoIndex, isAvailable, errCode and errMsg carry no annotation and hold local state.
 * fetchCardModel skips entries without videoUrls, and VideoListCallback sets the last three fields
 * when a refetch does not return the video.
 */
package com.bytedance.sdk.open.aweme.openprofile;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class VideoInfoItem implements Serializable {
    /**
     * An inner, non-static class, so each MusicInfo instance belongs to an enclosing
     * VideoInfoItem.
     */
    public class MusicInfo implements Serializable {
        @SerializedName("id")
        public String musicId;
        @SerializedName("title")
        public String musicTitle;
    }
    @SerializedName("aweme_id")
    public String awemeId;
    @SerializedName("desc")
    public String desc;
    @SerializedName("is_client_key_top_item")
    public boolean isClientKeyTopItem;
    @SerializedName("music")
    public MusicInfo music;
    @SerializedName("cover_url_list")
    public List<String> coverUrls;
    @SerializedName("video_url_list")
    public List<String> videoUrls;
    @SerializedName("is_top")
    public boolean isTop;
    @SerializedName("comment_count")
    public long commentCount;
    @SerializedName("collect_count")
    public long collectCount;
    @SerializedName("digg_count")
    public long diggCount;

    @SerializedName("video_width")
    public int videoWidth;

    @SerializedName("video_height")
    public int videoHeight;

    /**
     * Compared by playVideo with GamePlayVideoModel.videoIndex to find the position to play.
     */
    public String videoIndex;
    /**
     * Defaults describe a playable video; a failed refetch sets false, 21004 and the message from
     * failedVideo.
     */
    public boolean isAvailable = true;
    public int errCode = 0;
    public String errMsg = "";


}
