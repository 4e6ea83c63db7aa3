// Stand-in for the Douyin SDK platform's plug-in callback (com.bytedance.android.dy.sdk.platform).
package com.bytedance.android.dy.sdk.platform;

public interface PluginInitCallback {
    void onPluginInitSuccess();

    void onPluginInitFailed(String errorMsg);
}
