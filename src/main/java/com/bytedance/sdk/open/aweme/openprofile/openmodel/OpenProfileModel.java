package com.bytedance.sdk.open.aweme.openprofile.openmodel;

import java.util.ArrayList;

/**
 * A card's data as a game receives it.
 */
public class OpenProfileModel {
    public int errCode;
    public String errMsg;
    public int subErrCode;
    public String subErrMsg;
    public OpenBaseInfo baseInfo;
    public ArrayList<OpenVideoInfo> openVideoInfos;
}
