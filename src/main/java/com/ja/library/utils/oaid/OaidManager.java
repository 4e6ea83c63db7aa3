/*
 * Holds the cached pem shared by the OAID helpers and the error-code checks run after each SDK
 * init. It also provides the entry point that tries the newer SDK route first and the older one as
 * a fallback.
 */
package com.ja.library.utils.oaid;

import android.content.Context;

import com.bun.miitmdid.core.ErrorCode;
import com.bun.miitmdid.core.InfoCode;

public class OaidManager {
    /**
     * Filled by Oaid240Util after a successful pem download; while it is empty, the next request
     * fetches the pem again.
     */
    public static String oaidPemKey = "";

    // 初始化返回错误码时直接回调空的 oaid
    public static void checkOaidCode(int code, OaidListener callback) {
        // The constants are read reflectively, so their values come from the InfoCode class
        // present at runtime rather than values inlined at compile time. A missing field throws,
        // and the catch swallows it so no callback is made.
        try {
            int INIT_ERROR_CERT_ERROR = InfoCode.class.getDeclaredField("INIT_ERROR_CERT_ERROR").getInt(null);
            int INIT_ERROR_DEVICE_NOSUPPORT = InfoCode.class.getDeclaredField("INIT_ERROR_DEVICE_NOSUPPORT").getInt(null);
            int INIT_ERROR_LOAD_CONFIGFILE = InfoCode.class.getDeclaredField("INIT_ERROR_LOAD_CONFIGFILE").getInt(null);
            int INIT_ERROR_MANUFACTURER_NOSUPPORT = InfoCode.class.getDeclaredField("INIT_ERROR_MANUFACTURER_NOSUPPORT").getInt(null);
            int INIT_ERROR_SDK_CALL_ERROR = InfoCode.class.getDeclaredField("INIT_ERROR_SDK_CALL_ERROR").getInt(null);
            // A code outside these five, such as a success or pending status, produces nothing
            // here and is left to the identifier listener.
            if (code == INIT_ERROR_CERT_ERROR ||
                    code == INIT_ERROR_DEVICE_NOSUPPORT ||
                    code == INIT_ERROR_LOAD_CONFIGFILE ||
                    code == INIT_ERROR_MANUFACTURER_NOSUPPORT ||
                    code == INIT_ERROR_SDK_CALL_ERROR) {
                if (callback != null) {
                    callback.onGetOaid("");
                }
            }
        } catch (Throwable e) {
        }

    }

    // 旧版 SDK 初始化返回错误码时直接回调空的 oaid
    public static void checkOldOaidCode(int code, OaidListener callback) {
        // Uses ErrorCode instead of InfoCode and checks four codes; there is no certificate error
        // among them.
        try {
            int INIT_ERROR_DEVICE_NOSUPPORT = ErrorCode.class.getDeclaredField("INIT_ERROR_DEVICE_NOSUPPORT").getInt(null);
            int INIT_ERROR_LOAD_CONFIGFILE = ErrorCode.class.getDeclaredField("INIT_ERROR_LOAD_CONFIGFILE").getInt(null);
            int INIT_ERROR_MANUFACTURER_NOSUPPORT = ErrorCode.class.getDeclaredField("INIT_ERROR_MANUFACTURER_NOSUPPORT").getInt(null);
            int INIT_HELPER_CALL_ERROR = ErrorCode.class.getDeclaredField("INIT_HELPER_CALL_ERROR").getInt(null);
            if (code == INIT_ERROR_DEVICE_NOSUPPORT ||
                    code == INIT_ERROR_LOAD_CONFIGFILE ||
                    code == INIT_ERROR_MANUFACTURER_NOSUPPORT ||
                    code == INIT_HELPER_CALL_ERROR) {
                if (callback != null) {
                    callback.onGetOaid("");
                }
            }
        } catch (Throwable e) {
        }

    }

    /**
     * Oaid240Util.getOaid catches errors raised inside its own body, so the fallback runs only
     * when the call itself throws.
     */
    public static void getOaid(Context context, OaidListener callback) {
        try {
            Oaid240Util.getOaid(context, callback);
        } catch (Throwable e) {
            try {
                //调用旧版的实现
                Oaid1025Util.getOaid(context, callback);
            } catch (Throwable e1) {
                callback.onGetOaid("");
            }
        }
    }
}
