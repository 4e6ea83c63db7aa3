package com.ja.sdk.httpcallback;

import com.ja.sdk.core.model.ApiError;
import com.ja.sdk.core.util.Logger2;

/**
 * 原始文本响应的回调：HTTP 成功时 onSuccess，网络错误或非 2xx 时 onError。
 */
public abstract class SuccessCallback {

    public abstract void onSuccess(ApiError<String> response);

    public void onError(ApiError<String> error) {
        Logger2.log("http error code = " + error.code + " msg = " + error.message);
    }
}
