/*
 * Holds one user profile reply, which OpenProfileImpl.fetchCardModel copies into the public model;
 * errCode 0 means success, and any other value is passed to the caller as the failure code
 * together with errMsg.
 */
package com.bytedance.sdk.open.aweme.openprofile;

import java.util.ArrayList;
import java.util.List;

public class UserProfileResponse {
    public int errCode;
    public String errMsg;
    public int subErrCode;
    public String subErrMsg;

    public ArrayList<String> coverUrls;
    public String nickName;
    public String avatar;
    public String bio;
    public String clientName;
    public String signature;
    public String secUid;
    public long totalFavorited;
    public long videoDiggCount;
    public long fanCount;
    public int videoCount;
    public int followerCount;
    /**
     * followStatus, age and followTarget start at -1 rather than 0, keeping an unset value apart
     * from a real 0.
     */
    public int followStatus = -1;
    public int age = -1;
    public boolean isPrivateAccount;
    public boolean hasCustomCover;
    public int gender;
    public boolean isSecret;
    public String school;
    public String birthday;
    public String province;
    public String city;
    public String country;
    public String location;
    public boolean hasSetCustomVideo = false;
    public String showType = "latest";
    public int customVideoCount = 0;
    public int followTarget = -1;
    public boolean authFollowStatus;
    public boolean targetAuthFollowStatus;


    /**
     * fetchCardModel reads at most getMlbbMaxVideoCount entries of this list.
     */
    public List<VideoInfoItem> videos;
}
