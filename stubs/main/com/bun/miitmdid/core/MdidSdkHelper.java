// Stand-in for com.bun.miitmdid.core.MdidSdkHelper (the MSA OAID SDK, not served here), the entry
// to the phone's OAID service. This device has no such service: the certificate is taken when one
// is given, and InitSdk answers InfoCode.INIT_ERROR_DEVICE_NOSUPPORT without calling the listener.
package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.miitmdid.interfaces.IIdentifierListener;

public class MdidSdkHelper {

    public static int SDK_VERSION_CODE = 20400;

    public static boolean InitCert(Context context, String cert) {
        return cert != null && !cert.isEmpty();
    }

    public static int InitSdk(Context context, boolean isSDKLogOn, boolean isGetOAID, boolean isGetVAID,
                              boolean isGetAAID, IIdentifierListener listener) {
        return InfoCode.INIT_ERROR_DEVICE_NOSUPPORT;
    }
}
