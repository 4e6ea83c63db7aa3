/*
 * Requests the OAID through the older MdidSdkHelper.InitSdk overload and delivers it to an
 * OaidListener. A dynamic proxy stands in for IIdentifierListener and reads the identifier
 * reflectively when the SDK calls back. If init throws, the catch reports an empty string; a known
 * error code is reported empty by OaidManager.checkOldOaidCode.
 */
package com.ja.library.utils.oaid;

import android.content.Context;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.ja.sdk.core.util.Logger2;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class Oaid1025Util {
    public static void getOaid(Context context, OaidListener callback) {
        Logger2.tag("Oaid25Util");
        int code = 0;
        try {
            // 先访问 SDK 类，缺少 SDK 时在这里抛出
            int sdkVersionCode = MdidSdkHelper.SDK_VERSION_CODE;
            //调用反射来做
            Object idListener = Proxy.newProxyInstance(Oaid1025Util.class.getClassLoader(),
                    new Class[]{IIdentifierListener.class}, new OaidHandler() {
                // Any method called on the proxy lands here. The second argument is treated as the
                // supplier, and any reflection failure leaves the reported OAID empty.
                @Override
                public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                    Logger2.log("idListener 回调");
                    String oaid = "";
                    try {
                        Object mIdsupplier = args[1];
                        Method methodGetOaid = mIdsupplier.getClass().getDeclaredMethod("getOAID");
                        oaid = (String) methodGetOaid.invoke(mIdsupplier);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                    Logger2.log("oaid = " + oaid);
                    if (callback != null) {
                        callback.onGetOaid(oaid);
                    }
                    return null;
                }
            });
            //初始化
            Method initSdk = MdidSdkHelper.class.getDeclaredMethod("InitSdk",
                    Context.class, boolean.class, IIdentifierListener.class);
            // Method.invoke ignores the receiver for a static method, so the class object passed
            // here has no effect. The returned status code, or 0 if anything above threw, goes to
            // the error-code check.
            code = (Integer) initSdk.invoke(MdidSdkHelper.class, context, true, idListener);
        } catch (Throwable e) {
            if (callback != null) {
                callback.onGetOaid("");
            }
        }
        OaidManager.checkOldOaidCode(code, callback);
    }
}
