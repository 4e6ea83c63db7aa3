package com.bytedance.sdk.open.aweme.openprofile.openmodel;

/**
 * The user part of a card.
 */
public class OpenBaseInfo {
    public String nickName;
    public String avatar;
    public String location;
    public String city;
    public String province;
    public String country;
    public String clientName;
    public String school;
    public String birthday;
    public String showType;
    public String signature;
    public String uniqueId;
    public long fanCount;
    public long videoDiggCount;
    public int gender;
    public int customVideoCount;
    public int followTarget;
    public boolean isSecret;
    public boolean hasSetCustomVideo;
    public boolean authFollowStatus;
    public boolean targetAuthFollowStatus;
    public boolean authCardVideo;
    public boolean isViewMore;
}
