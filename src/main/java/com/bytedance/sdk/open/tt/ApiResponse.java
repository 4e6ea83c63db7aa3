package com.bytedance.sdk.open.tt;

import com.google.gson.annotations.SerializedName;

/**
 * Envelope of the open platform's OAuth answers; the payload and its error fields are in data.
 */
public class ApiResponse<T> {
    @SerializedName("data")
    public T data;
}
