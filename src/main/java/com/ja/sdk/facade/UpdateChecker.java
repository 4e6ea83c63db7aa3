/*
 * Asks the update service whether a newer package exists and, if so, opens UpdateAppActivity with
 * the download URL and whether the update is forced. The isFromMysef flag tells two kinds of
 * caller apart. On the SDK's own path (true), LoginFlow.initLatch is released when no update
 * screen is opened. An outside caller (false) is answered through the static callback with true or
 * false. Every non-update outcome (an empty URL, a null response, a decryption failure or a
 * network error) ends the same way for each kind of caller.
 */
package com.ja.sdk.facade;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.ja.library.callback.api.UpdateCallback;
import com.ja.library.data.api.AesResp;
import com.ja.library.data.api.CommonResp;
import com.ja.library.data.api.UpdateAppResp;
import com.ja.library.ui.DownloadProgressActivity;
import com.ja.library.ui.InstallApkActivity;
import com.ja.library.ui.UpdateAppActivity;
import com.ja.sdk.core.callback.AesCallback;
import com.ja.sdk.core.config.Constants;
import com.ja.sdk.core.model.ApiError;
import com.ja.sdk.core.http.HttpClient;
import com.ja.sdk.core.util.ActivityStack;
import com.ja.sdk.core.util.Logger2;
import com.ja.sdk.core.util.RequestEncryptor;

import java.io.File;

/**
 * 强制更新检查器
 * @description 强制更新（默认检查）
 */
public class UpdateChecker {

    /**
     * 回调
     */
    public static UpdateCallback callback;

    public static File apkFile;


    /**
     * The one-argument form takes the SDK's own path, so its outcome is signalled through the
     * latch and never through callback.
     */
    public static void checkUpdate(final Context context) {
        checkUpdate(context,true);
    }

    public static void checkUpdate(final Context context,final boolean isFromMysef) {
        // While any update, download or install screen is on the stack, the check is skipped
        // entirely: no request, no callback and no latch countdown.
        if (ActivityStack.getInstance().hasActivity(UpdateAppActivity.class) || ActivityStack.getInstance().hasActivity(DownloadProgressActivity.class) || ActivityStack.getInstance().hasActivity(InstallApkActivity.class)) {
        } else {
            // Parameters form a query-style string that starts with &, such as
            // &request_version=V&aid=A, and RequestEncryptor encrypts it before it is posted.
            StringBuilder paramBuilder = new StringBuilder();
            paramBuilder.append("&request_version=");
            paramBuilder.append(Constants.requestVersion);
            paramBuilder.append("&aid=");
            paramBuilder.append(Constants.aid);
            //强更申请
            String baseStr = RequestEncryptor.encrypt(paramBuilder);
            HttpClient.post("https://sdk.jao88.cn/forcedupdate/handlerv2").setBody(baseStr)
                    .execute(new AesCallback() {
                        @Override
                        public void onDecryptAesSuccess(String str) {
                            // The decrypted body is JSON mapped onto UpdateAppResp; a null result
                            // is handled below the same way as a skipped update.
                            UpdateAppResp resp = new Gson().fromJson(str, UpdateAppResp.class);
                            if (resp != null) {
                                // Only status 1 marks the update as forced; 0 or any other value
                                // gives an optional update.
                                boolean isForce = resp.status == 1;
                                // A non-empty URL alone decides that an update is offered,
                                // whatever the status is.
                                if (!TextUtils.isEmpty(resp.url)) {
                                    //需要更新|显示
                                    Intent itn = new Intent(context, UpdateAppActivity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putBoolean("updateApp_isForce", isForce);
                                    bundle.putBoolean("updateApp_isFromMyself", isFromMysef);
                                    bundle.putString("updateApp_downloadUrl", resp.url);
                                    itn.putExtras(bundle);
                                    context.startActivity(itn);

                                    // On the SDK's own path no latch countdown happens in this
                                    // branch, so the latch is not released here.
                                    if (!isFromMysef) {
                                        // callback is static and may be null, so an outside caller
                                        // must set it before calling with false in order to get
                                        // the result.
                                        if (callback != null) {
                                            callback.onSuccess(true);
                                        }
                                    }
                                } else {
                                    //跳过更新|回调
                                    if (!isFromMysef) {
                                        if (callback != null) {
                                            callback.onSuccess(false);
                                        }
                                    }
                                    // The countdown is guarded for null, and any exception it
                                    // throws is printed and ignored so that the response handling
                                    // finishes.
                                    if (isFromMysef) {
                                        try {
                                            if (LoginFlow.initLatch != null) {
                                                Logger2.log("登录check -1");
                                                LoginFlow.initLatch.countDown();
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }else{
                                // A response that did not parse into an object is treated exactly
                                // like an update with no URL.
                                if (!isFromMysef) {
                                    if (callback != null) {
                                        callback.onSuccess(false);
                                    }
                                }
                                if (isFromMysef) {
                                    try {
                                        if (LoginFlow.initLatch != null) {
                                            Logger2.log("登录check -1");
                                            LoginFlow.initLatch.countDown();
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }

                        @Override
                        public void onDecryptAesFail(CommonResp<AesResp> theOnResponse, String code, String msg) {
                            if (!isFromMysef) {
                                if (callback != null) {
                                    callback.onSuccess(false);
                                }
                            }
                            if (isFromMysef) {
                                try {
                                    if (LoginFlow.initLatch != null) {
                                        Logger2.log("登录check -1");
                                        LoginFlow.initLatch.countDown();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onError(ApiError<CommonResp<AesResp>> error) {
                            // The base AesCallback error handling runs first, followed by the same
                            // no-update outcome as above.
                            super.onError(error);
                            if (!isFromMysef) {
                                if (callback != null) {
                                    callback.onSuccess(false);
                                }
                            }
                            if (isFromMysef) {
                                try {
                                    if (LoginFlow.initLatch != null) {
                                        Logger2.log("登录check -1");
                                        LoginFlow.initLatch.countDown();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
        }
    }

}
