/*
 * Obtains the OAID through the newer MSA SDK, which needs a certificate pem before it will
 * initialise. getOaid loads the native library, which also sets isArchSupport for the listener. It
 * then uses the pem cached in OaidManager.oaidPemKey, or fetches it in two steps: an encrypted
 * request for the pem URL, then a download of the pem itself. oaidSdkInit initialises the
 * certificate once per process, then the SDK, with a proxy listener that reads the OAID and the
 * limit flags. When the OAID is limited and permission can be requested, it asks once and re-runs
 * init with recall false. Nearly every failure reports an empty string to the callback.
 */
package com.ja.library.utils.oaid;

import android.content.Context;
import android.text.TextUtils;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IPermissionCallbackListener;
import com.google.gson.Gson;
import com.ja.library.data.api.AesResp;
import com.ja.library.data.api.CommonResp;
import com.ja.library.data.api.OaidPemResp;
import com.ja.sdk.core.callback.AesCallback;
import com.ja.sdk.httpcallback.SuccessCallback;
import com.ja.sdk.core.http.HttpClient;
import com.ja.sdk.core.model.ApiError;
import com.ja.sdk.core.util.Logger2;
import com.ja.sdk.core.util.RequestEncryptor;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class Oaid240Util {
    /**
     * Set by loadLibrary from the CPU ABI. It is read by the identifier listener, so loadLibrary
     * must run before the SDK calls back.
     */
    public static boolean isArchSupport;
    /**
     * Stays true for the rest of the process after InitCert succeeds, so later calls skip
     * certificate setup; a failed attempt leaves it false so the next call retries.
     */
    public static boolean isCertInit;

    public static void getOaid(Context context, OaidListener callback) {
        Logger2.tag("Oaid240Util");
        try {
            // Runs before any init path so that isArchSupport is set by the time the listener
            // fires.
            Logger2.log("loadLibrary = " + loadLibrary("msaoaidsec"));
            // An empty cache means no pem has been fetched in this process yet, so the network
            // route is taken.
            if (TextUtils.isEmpty(OaidManager.oaidPemKey)) {
                getOaidPem(context, callback);
            } else {
                oaidSdkInit(context, OaidManager.oaidPemKey, true, callback);
            }
        } catch (Throwable e) {
            e.printStackTrace();
            if (null != callback) {
                callback.onGetOaid("");
            }
        }
    }

    public static void getOaidPem(Context context, OaidListener callback) {
        // The request carries RequestEncryptor parameters, and AesCallback hands back the
        // decrypted response text.
        HttpClient.request("https://sdk.example/init/getCurrentpem")
                .params(RequestEncryptor.create())
                .execute(new AesCallback() {
                    @Override
                    public void onDecryptAesSuccess(String decryptResp) {
                        Gson gson = new Gson();
                        OaidPemResp pemResp = null;
                        if (!TextUtils.isEmpty(decryptResp)) {
                            // The decrypted text is parsed as JSON into OaidPemResp. Only its url
                            // field is used, and an empty body skips parsing so pemResp stays
                            // null.
                            pemResp = gson.fromJson(decryptResp, OaidPemResp.class);
                        }
                        if (pemResp == null || TextUtils.isEmpty(pemResp.url)) {
                            if (callback != null) {
                                callback.onGetOaid("");
                            }
                        } else {
                            getOaidPemKey(context, pemResp.url, callback);
                        }
                    }

                    @Override
                    public void onDecryptAesFail(CommonResp<AesResp> body, String secretKey, String decryptError) {
                        if (callback != null) {
                            callback.onGetOaid("");
                        }
                    }

                    @Override
                    public void onError(ApiError<CommonResp<AesResp>> error) {
                        // The base class handling still runs before the empty result is reported.
                        super.onError(error);
                        if (callback != null) {
                            callback.onGetOaid("");
                        }
                    }
                });
    }


    /**
     * Downloads the pem from the given URL as a plain string body. On success it caches the pem
     * and initialises the SDK, with recall true so a permission request is still allowed.
     */
    public static void getOaidPemKey(Context context, String pemUrl, OaidListener callback) {
        HttpClient.request(pemUrl)
                .execute(new SuccessCallback() {
                    @Override
                    public void onError(ApiError<String> error) {
                        super.onError(error);
                        if (callback != null) {
                            callback.onGetOaid("");
                        }
                    }

                    @Override
                    public void onSuccess(ApiError<String> response) {
                        String pem = response.body();
                        if (TextUtils.isEmpty(pem)) {
                            if (callback != null) {
                                callback.onGetOaid("");
                            }
                        } else {
                            // Caching here lets every later getOaid call go straight to
                            // oaidSdkInit without either network request.
                            OaidManager.oaidPemKey = pem;
                            oaidSdkInit(context, pem, true, callback);
                        }
                    }
                });
    }

    /**
     * Reads ro.product.cpu.abi through the hidden SystemProperties class and loads the native
     * library only when the ABI string does not contain x86. For example, arm64-v8a loads it and
     * sets isArchSupport true, while x86_64 sets it false. Any exception is swallowed and leaves
     * isArchSupport unchanged, false by default on the first run.
     */
    public static String loadLibrary(String libName) {
        try {
            Method m = Class.forName("android.os.SystemProperties")
                    .getMethod("get", new Class[]{String.class, String.class});
            // SystemProperties.get is static, so the receiver is null.
            Object obj = null;
            String name = (String) m.invoke(obj, new Object[]{"ro.product.cpu.abi", ""});
            if (!name.contains("x86")) {
                isArchSupport = true;
                System.loadLibrary(libName);
            } else {
                isArchSupport = false;
            }
        } catch (Throwable e) {
        }
        // The returned text is only a log label reflecting isArchSupport.
        return (!isArchSupport ? "Arch: x86\n" : "Arch: Not x86");
    }

    /**
     * The recall flag decides whether the listener may request the OAID permission. Only the
     * top-level calls pass true, and the retry after a permission callback passes false, so one
     * chain asks at most once.
     */
    public static void oaidSdkInit(Context context, String pem, boolean recall, OaidListener callback) {
        if (TextUtils.isEmpty(pem)) {
            if (callback != null) {
                callback.onGetOaid("");
            }
            return;
        }
        int code = 0;
        try {
            // 先访问 SDK 类，缺少 SDK 时在这里抛出
            int sdkVersionCode = MdidSdkHelper.SDK_VERSION_CODE;
            //调用反射来做
            Object idListener = Proxy.newProxyInstance(Oaid240Util.class.getClassLoader(),
                    new Class[]{IIdentifierListener.class}, new OaidHandler() {
                @Override
                public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                    Logger2.log("oaid 回调");
                    String oaid = "";
                    // On an x86 device, or with no arguments, the listener skips reading and
                    // reports an empty OAID.
                    if (null != args && isArchSupport) {
                        try {
                            // The first callback argument is treated as the supplier, and its
                            // getters are called reflectively.
                            Object mIdsupplier = args[0];
                            Method methodGetOaid = mIdsupplier.getClass().getDeclaredMethod("getOAID");
                            oaid = (String) methodGetOaid.invoke(mIdsupplier);
                            Logger2.log("methodGetOaid invoke oaid = " + oaid);
                            Method methodSRP = mIdsupplier.getClass().getDeclaredMethod("isSupportRequestOAIDPermission");
                            boolean isSupportRequestPermission = (boolean) methodSRP.invoke(mIdsupplier);
                            Logger2.log("isSupportRequestOAIDPermission = " + isSupportRequestPermission);

                            Method methodIsLimit = mIdsupplier.getClass().getDeclaredMethod("isLimited");
                            boolean isLimit = (boolean) methodIsLimit.invoke(mIdsupplier);
                            Logger2.log("isLimited = " + isLimit);

                            Method methodIsSupported = mIdsupplier.getClass().getDeclaredMethod("isSupported");
                            boolean isSupported = (boolean) methodIsSupported.invoke(mIdsupplier);
                            Logger2.log("isSupported = " + isSupported);

                            // All four must hold: for example, a supported, limited device that
                            // allows a request, on the first pass, goes to the permission request.
                            // Returning early suppresses this callback, so the result arrives
                            // once, from the retry chain.
                            if (recall && isSupported && isLimit && isSupportRequestPermission) {
                                requestOAIDPermission(context, pem, oaid, callback);
                                return null;
                            }
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }
                    Logger2.log("oaid = " + oaid);
                    if (callback != null) {
                        callback.onGetOaid(oaid);
                    }
                    return null;
                }
            });
            //初始化证书
            if (!isCertInit) {
                Method initCert = MdidSdkHelper.class.getDeclaredMethod("InitCert", Context.class, String.class);
                isCertInit = (Boolean) initCert.invoke(MdidSdkHelper.class, context, pem);
                Logger2.log("isCertInit = " + isCertInit);
                if (!isCertInit) {
                    Logger2.log("证书初始化失败");
                    if (callback != null) {
                        callback.onGetOaid("");
                    }
                    // This early return bypasses checkOaidCode, so the failure is reported only
                    // here.
                    return;
                }
            }
            //初始化sdk
            Method initSdk = MdidSdkHelper.class.getDeclaredMethod("InitSdk",
                    Context.class,
                    boolean.class, boolean.class, boolean.class, boolean.class, IIdentifierListener.class);
            // The status code is logged and then checked. If anything above threw, code stays 0
            // and is still passed to the check after the catch has reported an empty string.
            code = (Integer) initSdk.invoke(MdidSdkHelper.class, context, true, true, false, false, idListener);
            Logger2.log("code = " + code);
        } catch (Throwable e) {
            if (callback != null) {
                callback.onGetOaid("");
            }
        }
        // Only the init error codes listed in OaidManager.checkOaidCode produce an empty result
        // here; other codes leave reporting to the listener.
        OaidManager.checkOaidCode(code, callback);
    }

    //申请权限
    public static void requestOAIDPermission(Context context, String pem, String oaid, OaidListener callback) {
        try {
            // 先访问 SDK 类，缺少 SDK 时在这里抛出
            int sdkVersionCode = MdidSdkHelper.SDK_VERSION_CODE;
            Object permissionListener = Proxy.newProxyInstance(Oaid240Util.class.getClassLoader(),
                    new Class[]{IPermissionCallbackListener.class}, new OaidHandler() {
                @Override
                public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                    Logger2.log("requestOAIDPermission 回调");
                    oaidSdkInit(context, pem, false, callback);
                    return null;
                }
            });
            Method requestPermission = MdidSdkHelper.class.getDeclaredMethod("requestOAIDPermission",
                    Context.class, IPermissionCallbackListener.class);
            requestPermission.invoke(MdidSdkHelper.class, context, permissionListener);
        } catch (Throwable e) {
            if (callback != null) {
                callback.onGetOaid(oaid);
            }
        }
    }
}
