package com.bytedance.sdk.open.aweme.openprofile;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.bytedance.sdk.open.douyin.api.DouYinOpenApi;

/**
 * Sends the user to the app store for Douyin when it is missing.
 */
public class AppInstallHelper {
    /** Asks whether to install Douyin; yes opens the store. */
    public static void promptInstall(final Context context) {
        if (!(context instanceof Activity)) {
            openStore(context);
            return;
        }
        new AlertDialog.Builder(context)
                .setMessage("未安装抖音，是否前往下载？")
                .setPositiveButton("去下载", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        openStore(context);
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    public static void openAppStore(Activity activity) {
        openStore(activity);
    }

    private static void openStore(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + DouYinOpenApi.DOUYIN_PACKAGE));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (RuntimeException e) {
            Toast.makeText(context, "无法打开应用商店", Toast.LENGTH_SHORT).show();
        }
    }
}
