package com.bytedance.sdk.open.aweme.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The signing certificates of an installed app, as the open platform identifies the caller.
 */
public class SignatureUtils {

    /**
     * MD5 of each signing certificate of the package; empty when it cannot be read.
     */
    @SuppressWarnings("deprecation")
    public static List<String> getMd5Signs(Context context, String packageName) {
        List<String> signs = new ArrayList<>();
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            if (info.signatures != null) {
                for (Signature signature : info.signatures) {
                    signs.add(Md5Utils.hexDigest(signature.toByteArray()));
                }
            }
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        return signs;
    }

    /**
     * The digests joined by commas.
     */
    public static String packageSignature(List<String> md5Signs) {
        return TextUtils.join(",", md5Signs);
    }
}
