package com.bytedance.ttgame.tob.common.host.base.api.pojo;

import com.google.gson.annotations.SerializedName;

/**
 * The game SDK server's answer envelope: code 0 is success, message tells why not.
 */
public class BaseResponse {
    @SerializedName("code")
    public int code = -1;
    @SerializedName("message")
    public String message;

    public boolean isSuccess() {
        return code == 0;
    }
}
