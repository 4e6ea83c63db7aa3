/*
 * Runs one QR-code authorization from start to result. start() fills in missing request fields,
 * fetches a QR code on a worker thread and hands the decoded image bytes to the listener. It then
 * polls the code's status at the configured interval, rescheduling while the code is new or
 * scanned. The volatile state field gates the listener's image and scanned callbacks and every
 * poll, so polling stops once the task leaves RUNNING. Success, refusal, expiry, cancellation and
 * request failures all build an Authorization.Response through deliverResponse, which passes it to
 * the listener at most once.
 */
package com.bytedance.sdk.open.tt;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;

import com.bytedance.sdk.open.aweme.authorize.model.Authorization;
import com.bytedance.sdk.open.aweme.commonbase.net.OpenNetworkManager;
import com.bytedance.sdk.open.aweme.core.OpenCallback;
import com.bytedance.sdk.open.aweme.core.net.OpenHostRequest;
import com.bytedance.sdk.open.aweme.core.net.OpenHostResponse;
import com.bytedance.sdk.open.aweme.init.DouYinSdkContext;
import com.bytedance.sdk.open.aweme.utils.GsonUtil;
import com.bytedance.sdk.open.aweme.utils.LogUtils;
import com.bytedance.sdk.open.aweme.utils.Md5Utils;
import com.bytedance.sdk.open.aweme.utils.SignatureUtils;
import com.bytedance.sdk.open.aweme.utils.ThreadUtils;
import com.bytedance.sdk.open.douyin.api.OAuthQrCodeListener;
import com.google.gson.reflect.TypeToken;

import org.json.JSONObject;

public class QRCodeAuthTask {
    private static final String TAG = "QRCodeAuthTask";
    final Authorization.Request request;
    /**
     * Static, so the first non-empty signature computed is shared by every later task in the
     * process.
     */
    private static String cachedSignature;
    private static String cachedAppIdentity;
    private final OAuthQrCodeListener listener;

    /**
     * Lifecycle values for state: STARTING until start(), RUNNING while fetching and polling,
     * CANCELLED briefly inside cancel(), and FINISHED once deliverResponse runs.
     */
    private static final int STATE_STARTING = 0;

    private static final int STATE_RUNNING = 1;
    private static final int STATE_CANCELLED = 2;
    private static final int STATE_FINISHED = 3;
    /**
     * Volatile because start() and cancel() write it on the caller's thread while tasks run
     * through ThreadUtils read it.
     */
    private volatile int state = STATE_STARTING;
    /**
     * Overwritten by each network response and copied into the result extras as last_log_id, so
     * the result carries the id of the latest request.
     */
    private String logId = "";

    /**
     * Status from the previous poll, starting empty. notifyScanned compares against it, so the
     * sequence new, scanned, scanned fires onQRCodeScanned only once.
     */
    String lastStatus = "";
    /**
     * Computes the MD5-based package signature on first use and caches it in the static field; an
     * empty result is not treated as cached and is recomputed on the next call.
     */
    private String getSignature(Context context, String callerPackage) {
        if (!TextUtils.isEmpty(cachedSignature)) {
            return cachedSignature;
        }
        cachedSignature = SignatureUtils.packageSignature(SignatureUtils.getMd5Signs(context, callerPackage));
        return cachedSignature;
    }

    private String getAppIdentity(Context context, String callerPackage) {
        if (!TextUtils.isEmpty(cachedAppIdentity)) {
            return cachedAppIdentity;
        }
        // The app identity is the hex MD5 digest of the caller package name, cached the same way
        // as the signature.
        cachedAppIdentity = Md5Utils.hexDigest(callerPackage);
        return cachedAppIdentity;
    }

    public void start() {
        LogUtils.i(TAG, "startAuth");
        // State must be RUNNING before the fetch, otherwise onQrCodeReceived skips the listener
        // and scheduleCheck stops at once.
        state = STATE_RUNNING;
        // Normalizing happens on the caller's thread before the request object is handed to the
        // worker thread that builds the URL.
        normalizeRequest(request);
        fetchQrCodeAsync(request, new OpenCallback<QrCodeResult>() {
            @Override
            public void onSuccess(QrCodeResult data) {
                onQrCodeReceived(data);
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                LogUtils.e(TAG, "requestGetQRCode fail, errCode=" + errCode + " msg=" + errMsg);
                finishWithError(errCode, errMsg);
            }
        });

    }

    /**
     * Joins scope and verifyObject.verifyScope with a comma, skipping empty parts, then strips all
     * spaces. For example, scope "user_info, mobile" with verifyScope "x" yields
     * "user_info,mobile,x".
     */
    private String buildScope(Authorization.Request request) {
        StringBuilder scondeLevel = new StringBuilder();
        if (!TextUtils.isEmpty(request.scope)) {
            scondeLevel.append(request.scope);
        }
        if (request.verifyObject != null && !TextUtils.isEmpty(request.verifyObject.verifyScope)) {
            if (scondeLevel.length() > 0) {
                scondeLevel.append(",");
            }
            scondeLevel.append(request.verifyObject.verifyScope);
        }
        return scondeLevel.toString().replace(" ", "");
    }

    /**
     * Mutates the caller's request in place. It fills clientKey from the SDK context only when
     * empty, removes spaces from the three scope strings (null stays null) and always overwrites
     * callerPackage with this app's package name.
     */
    private void normalizeRequest(Authorization.Request request) {
        if (TextUtils.isEmpty(request.clientKey)) {
            request.clientKey = DouYinSdkContext.inst().getClientKey();
        }
        if (request.scope != null) {
            request.scope = request.scope.replace(" ", "");
        }
        if (request.optionalScope1 != null) {
            request.optionalScope1 = request.optionalScope1.replace(" ", "");
        }
        if (request.optionalScope0 != null) {
            request.optionalScope0 = request.optionalScope0.replace(" ", "");
        }
        request.callerPackage = DouYinSdkContext.inst().getContext().getPackageName();
    }

    private void fetchQrCodeAsync(Authorization.Request request, OpenCallback<QrCodeResult> callback) {
        // requestQrCode calls its callback synchronously, so onQrCodeReceived and finishWithError
        // run on the thread ThreadUtils.summit uses.
        ThreadUtils.summit(() -> {
            requestQrCode(request, callback);
        });
    }

    public void cancel() {
        // Only a RUNNING task can be cancelled. Setting CANCELLED first makes any pending
        // scheduleCheck return, and the listener then receives error -2 with message "cancel".
        if (state == STATE_RUNNING) {
            state = STATE_CANCELLED;
            finishWithError(-2, "cancel");
        }
    }

    /**
     * Failure response with no auth code; extras and state are added in deliverResponse.
     */
    private void finishWithError(int errCode, String errMsg) {
        Authorization.Response response = new Authorization.Response();
        response.errorCode = errCode;
        response.errorMsg = errMsg;
        deliverResponse(response);
    }

    private void notifyScanned(String oldStatus, String currentStatus) {
        // Fires only while RUNNING and only when the status changed since the previous poll.
        if (listener != null && state == STATE_RUNNING && !TextUtils.equals(currentStatus, oldStatus)) {
            listener.onQRCodeScanned();
        }
    }

    /**
     * Builds the get_qrcode GET URL from the normalized request, substituting empty strings for
     * missing values, and executes it synchronously on the current thread. Parsed data with
     * errCode 0 goes to onSuccess; null data gives onFail(-1, ""); a server errCode is passed
     * through.
     */
    private void requestQrCode(Authorization.Request request, OpenCallback callback) {
        Context context = DouYinSdkContext.inst().getContext();
        Uri getQrCodeUri = Uri.parse("https://open.douyin.com/oauth/get_qrcode/").buildUpon()
                .appendQueryParameter("aid", "1128")
                .appendQueryParameter("client_key", TextUtils.isEmpty(request.clientKey) ? "" : request.clientKey)
                .appendQueryParameter("scope", buildScope(request))
                .appendQueryParameter("state", TextUtils.isEmpty(request.state) ? "" : request.state)
                .appendQueryParameter("next", TextUtils.isEmpty(request.redirectUri) ? "" : request.redirectUri)
                .appendQueryParameter("jump_type", "native")
                .appendQueryParameter("optional_scope_check", TextUtils.isEmpty(request.optionalScope1) ? "" : request.optionalScope1)
                .appendQueryParameter("optional_scope_uncheck", TextUtils.isEmpty(request.optionalScope0) ? "" : request.optionalScope0)
                .appendQueryParameter("customize_params", getCstmParam(request))
                .appendQueryParameter("source_from", "native")
                .appendQueryParameter("device_platform", "android")
                .appendQueryParameter("app_identity", getAppIdentity(context, request.getCallerPackage()))
                .appendQueryParameter("signature", getSignature(context, request.getCallerPackage()))
                .build();
        OpenHostRequest openHostRequest = new OpenHostRequest.Builder(getQrCodeUri.toString()).addHostCommonParams(false).get().build();
        OpenHostResponse response = OpenNetworkManager.with(DouYinSdkContext.inst().getContext()).execute(openHostRequest);
        // Recorded before the success check so failed responses still report their log id.
        logId = response.headers.getLogId();
        if (response.isSuccessful() && response.body != null) {
            try {
                String tempResult = response.body.stringBody();
                ApiResponse<QrCodeResult> apiResponse = GsonUtil.fromJson(tempResult, new TypeToken<ApiResponse<QrCodeResult>>() {
                }.getType());
                QrCodeResult data = apiResponse.data;
                if (data != null && data.errCode == 0) {
                    callback.onSuccess(data);
                } else {
                    int errCode = data == null ? -1 : data.errCode;
                    String errMsg = data == null ? "" : data.errMsg;
                    callback.onFail(errCode, errMsg);
                }
                // Returning here keeps the -15 fallback for only the unsuccessful-response and
                // parse-exception paths.
                return;
            } catch (Exception exception) {
                LogUtils.e(TAG, "requestGetQRCode", exception);
            }
        }
        // Reached when the HTTP call failed, the body was null, or parsing threw.
        callback.onFail(-15, "网络错误");
    }

    /**
     * Same parameters as the fetch plus the QR token and a millisecond timestamp. Each poll issues
     * one such request and reports through the same onSuccess/onFail split as requestQrCode.
     */
    private void requestCheckQrCode(Authorization.Request request, String token, OpenCallback<QrCodeStatus> callback) {
        Context context = DouYinSdkContext.inst().getContext();
        Uri getQrCodeUri = Uri.parse("https://open.douyin.com/oauth/check_qrcode/").buildUpon()
                .appendQueryParameter("aid", "1128")
                .appendQueryParameter("client_key", TextUtils.isEmpty(request.clientKey) ? "" : request.clientKey)
                .appendQueryParameter("scope", buildScope(request))
                .appendQueryParameter("token", token)
                .appendQueryParameter("timestamp", System.currentTimeMillis() + "")
                .appendQueryParameter("state", TextUtils.isEmpty(request.state) ? "" : request.state)
                .appendQueryParameter("next", TextUtils.isEmpty(request.redirectUri) ? "" : request.redirectUri)
                .appendQueryParameter("jump_type", "native")
                .appendQueryParameter("optional_scope_check", TextUtils.isEmpty(request.optionalScope1) ? "" : request.optionalScope1)
                .appendQueryParameter("optional_scope_uncheck", TextUtils.isEmpty(request.optionalScope0) ? "" : request.optionalScope0)
                .appendQueryParameter("customize_params", getCstmParam(request))
                .appendQueryParameter("source_from", "native")
                .appendQueryParameter("device_platform", "android")
                .appendQueryParameter("app_identity", getAppIdentity(context, request.getCallerPackage()))
                .appendQueryParameter("signature", getSignature(context, request.getCallerPackage()))
                .build();
        OpenHostRequest openHostRequest = new OpenHostRequest.Builder(getQrCodeUri.toString()).addHostCommonParams(false).get().build();
        OpenHostResponse response = OpenNetworkManager.with(DouYinSdkContext.inst().getContext()).execute(openHostRequest);
        logId = response.headers.getLogId();
        if (response.isSuccessful()) {
            try {
                String tempResult = response.body.stringBody();
                LogUtils.i(TAG, "requestCheckQRCode, response=" + tempResult);
                ApiResponse<QrCodeStatus> apiResponse = GsonUtil.fromJson(tempResult, new TypeToken<ApiResponse<QrCodeStatus>>() {
                }.getType());
                QrCodeStatus data = apiResponse.data;
                if (data != null && data.errCode == 0) {
                    callback.onSuccess(data);
                } else {
                    int errCode = data == null ? -1 : data.errCode;
                    String errMsg = data == null ? "" : data.errMsg;
                    callback.onFail(errCode, errMsg);
                }
                return;
            } catch (Exception exception) {
                LogUtils.e(TAG, "requestCheckQRCode", exception);
            }
        }
        // An HTTP failure or any exception while reading or parsing the body ends here with -15.
        callback.onFail(-15, "网络错误");
    }

    /**
     * Builds the customize_params JSON with comment_id from the request and fixed source and
     * not_skip_confirm values. With commentId "c1" it contains comment_id "c1", source "pc_auth"
     * and not_skip_confirm "true".
     */
    private String getCstmParam(Authorization.Request request) {
        JSONObject object = new JSONObject();
        try {
            object.put("comment_id", request.commentId);
            object.put("source", "pc_auth");
            object.put("not_skip_confirm", "true");
        } catch (Exception e) {
        }
        return object.toString();
    }

    /**
     * Success response with errorCode 0, carrying the server's auth code and granted permissions.
     */
    private void finishWithAuthCode(String authCode, String grantedPermissions) {
        Authorization.Response response = new Authorization.Response();
        response.errorCode = 0;
        response.errorMsg = "";
        response.authCode = authCode;
        response.grantedPermissions = grantedPermissions;
        deliverResponse(response);
    }

    // Delivers the result to the listener at most once.
    private synchronized void deliverResponse(Authorization.Response response) {
        LogUtils.i(TAG, "onAuthFinish. response.errCode" + response.errorCode + " response.errMsg" + response.errorMsg);
        // State is set to FINISHED before the duplicate check, so even a rejected second call
        // still stops further polling.
        state = STATE_FINISHED;
        response.state = request.state;
        response.extras = new Bundle();
        response.extras.putString("aweme_auth_host_app", "SDK_QR_CODE");
        response.extras.putString("last_log_id", logId);
        // The method is synchronized, so a cancel racing with a poll result cannot both pass this
        // flag; the loser is logged with a Throwable for its stack trace and dropped.
        if (callbackInvoked) {
            LogUtils.e(TAG, new Throwable("onAuthFinish has callback"));
            return;
        }
        callbackInvoked = true;
        if (listener != null) {
            listener.onAuthFinish(response);
        }
    }

    /**
     * Read and written only inside the synchronized deliverResponse.
     */
    private volatile boolean callbackInvoked = false;

    /**
     * Decodes the base64 image only when a listener exists and the task is RUNNING. Decode failure
     * ends the task with -1 before any poll is scheduled.
     */
    private void onQrCodeReceived(QrCodeResult qrCodeData) {
        if (listener != null && state == STATE_RUNNING) {
            byte[] qrCodeBin = null;
            try {
                qrCodeBin = Base64.decode(qrCodeData.qrcode, Base64.DEFAULT);
            } catch (Exception exception) {
                LogUtils.e(TAG, "Base64.decode fail", exception);
            }
            if (qrCodeBin == null) {
                LogUtils.e(TAG, "Base64.decode fail, qrCodeData.qrcode=" + qrCodeData.qrcode);
                finishWithError(-1, "decode image fail");
                return;
            }
            listener.onGetQRCode(qrCodeBin);
        }
        // The first status check runs with no delay and allows one retry of a failed check
        // request.
        scheduleCheck(qrCodeData, 0, 1);
    }

    /**
     * Replaced in the constructor by the configured interval, default 1000, and used as the delay
     * between polls.
     */
    long pollingInterval = 1000l;
    private void scheduleCheck(QrCodeResult qrCodeData, long delay, int remainRetryTimes) {
        // This is the only point where polling halts after cancel or finish, since every
        // reschedule passes through here.
        if (state != STATE_RUNNING) {
            LogUtils.i(TAG, "tryGetQRCodeStatus stop, state=" + state);
            return;
        }
        // Each check is a new CheckRunnable carrying the QR data and the remaining retry count.
        ThreadUtils.postDelayIO(delay, new CheckRunnable(this,qrCodeData, remainRetryTimes));
    }


    // Polls the QR code status once and reschedules itself while the code is pending.
    public class CheckRunnable implements Runnable{
        final QrCodeResult qrCodeData;
        final int remainRetryTimes;
        final QRCodeAuthTask owner;
        CheckRunnable(QRCodeAuthTask owner,QrCodeResult qrCodeData, int remainRetryTimes) {
            this.owner = owner;
            this.qrCodeData = qrCodeData;
            this.remainRetryTimes = remainRetryTimes;
        }

        @Override
        public void run() {
            // Runs one blocking status request on the IO thread; its callback decides whether to
            // reschedule.
            owner.requestCheckQrCode(owner.request, qrCodeData.token, new CheckCallback(this));
        }

        public class CheckCallback implements OpenCallback<QrCodeStatus> {
            final CheckRunnable runnable;

            CheckCallback(CheckRunnable runnable) {
                this.runnable = runnable;
            }

            @Override
            public void onSuccess(QrCodeStatus qrStatus) {
                // new and scanned reschedule with the same retry count, so a later success does
                // not restore a retry already used. refused maps to -2, confirmed to the auth code
                // and expired to -50.
                String status = qrStatus.status;
                if (TextUtils.equals(status, "new")) {
                    runnable.owner.scheduleCheck(qrCodeData, runnable.owner.pollingInterval, runnable.remainRetryTimes);
                } else if (TextUtils.equals(status, "scanned")) {
                    runnable.owner.scheduleCheck(qrCodeData, runnable.owner.pollingInterval, runnable.remainRetryTimes);
                    // The next check is scheduled before notifying; notifyScanned still sees the
                    // previous lastStatus because the update follows below.
                    runnable.owner.notifyScanned(runnable.owner.lastStatus, status);
                } else if (TextUtils.equals(status, "refused")) {
                   runnable.owner.finishWithError(-2, "用户取消");
                } else if (TextUtils.equals(status, "confirmed")) {
                    runnable.owner.finishWithAuthCode(qrStatus.authCode, qrStatus.grantedPermissions);
                } else if (TextUtils.equals(status, "expired")) {
                    runnable.owner.finishWithError(-50, "二维码已过期");
                }
                // Updated after the branch so notifyScanned compared against the prior poll's
                // value.
                runnable.owner.lastStatus = status;
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                LogUtils.e(TAG, "requestCheckQRCode fail, errCode=" + errCode + " msg=" + errMsg);
                // The count starts at 1: a failed check reschedules with 0, and the next failed
                // check ends the task with that request's error code and message.
                if (runnable.remainRetryTimes > 0) {
                    runnable.owner.scheduleCheck(qrCodeData, runnable.owner.pollingInterval, runnable.remainRetryTimes - 1);
                } else {
                    runnable.owner.finishWithError(errCode, errMsg);
                }
            }
        }
    }


    /**
     * The listener may be null, since every use is null-checked. The polling interval is read from
     * QRCodeAuthConfig once, here, so a task keeps the interval it was created with.
     */
    public QRCodeAuthTask(int maxTaskCount, Authorization.Request request, OAuthQrCodeListener authListener) {
        this.maxTaskCount = maxTaskCount;
        this.request = request;
        this.listener = authListener;
        this.pollingInterval = QRCodeAuthConfig.loadConfig().pollingInterval;
    }

    private int maxTaskCount;
}
