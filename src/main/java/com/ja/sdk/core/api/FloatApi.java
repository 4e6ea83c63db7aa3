package com.ja.sdk.core.api;

import android.content.Context;

import com.ja.library.data.api.FloatBindAccountList;
import com.ja.library.data.api.GetFilingsResp;
import com.ja.sdk.core.callback.ResultCallback;

/**
 * 悬浮球用到的接口：当前手机号绑定的账号、备案信息。
 */
public class FloatApi {
    public final Context context;

    public FloatApi(Context context) {
        this.context = context;
    }

    public void queryBindAccounts(ResultCallback callback) {
        ApiCall.post("/float/bindAccounts", ApiCall.session(), FloatBindAccountList.class, callback);
    }

    public void queryFilings(ResultCallback callback) {
        ApiCall.post("/float/filings", ApiCall.session(), GetFilingsResp.class, callback);
    }
}
